/*
 * Turns a caller's request into an Android Intent and starts the matching screen, an external app
 * or a WeChat mini program. Each helper builds either an explicit Intent for one activity class or
 * an action Intent, puts its arguments under string extra keys, and starts it. When a result is
 * expected, the helper starts it from a Fragment with a request code, so the result comes back to
 * that fragment. Two router methods map server-supplied numbers, a banner's forward type and a
 * module id, onto the other helpers. The class has no fields. Besides sending Intents, it sets the
 * goods-count dialog's static listener, reads login state through AccountUtil and posts an event
 * through EventBusDispatch.
 */
package com.telvivo.jinxin.park;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.model.BaseModel;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.jinxin.park.model.bean.CarPlateBean;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.bean.QrCodeBean;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.req.CarCardVipReq;
import com.telvivo.jinxin.park.model.network.resp.BannerVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessReserveVo;
import com.telvivo.jinxin.park.model.network.resp.CategoryPdfVo;
import com.telvivo.jinxin.park.model.network.resp.Comment2Vo;
import com.telvivo.jinxin.park.model.network.resp.CommentVo;
import com.telvivo.jinxin.park.model.network.resp.LoginThirdVo;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.model.network.resp.UserPayOrderVo;
import com.telvivo.jinxin.park.ui.alliance.AllianceDetailActivity;
import com.telvivo.jinxin.park.ui.alliance.AllianceMainActivity;
import com.telvivo.jinxin.park.ui.alliance.AllianceSearchActivity;
import com.telvivo.jinxin.park.ui.alliance.AllianceSearchResultActivity;
import com.telvivo.jinxin.park.ui.company.CompanyAuthEditActivity;
import com.telvivo.jinxin.park.ui.company.CompanyAuthInfoActivity;
import com.telvivo.jinxin.park.ui.company.CompanyHomePageActivity;
import com.telvivo.jinxin.park.ui.company.CompanyMainActivity;
import com.telvivo.jinxin.park.ui.company.CompanySearchActivity;
import com.telvivo.jinxin.park.ui.company.CompanySearchResultActivity;
import com.telvivo.jinxin.park.ui.company.EmployFilterListActivity;
import com.telvivo.jinxin.park.ui.company.EmployJobDetailActivity;
import com.telvivo.jinxin.park.ui.company.EmploySearchActivity;
import com.telvivo.jinxin.park.ui.company.SelectCompanyDepartListActivity;
import com.telvivo.jinxin.park.ui.company.SelectCompanyListActivity;
import com.telvivo.jinxin.park.ui.dialog.DialogGoodsNumActivity;
import com.telvivo.jinxin.park.ui.dining.DiningRoomListActivity;
import com.telvivo.jinxin.park.ui.dining.DiningRoomMineListActivity;
import com.telvivo.jinxin.park.ui.dining.DiningRoomReserveActivity;
import com.telvivo.jinxin.park.ui.dining.DiningRoomSearchActivity;
import com.telvivo.jinxin.park.ui.dining.DiningRoomSearchResultActivity;
import com.telvivo.jinxin.park.ui.electricity.ElectricAccountAddActivity;
import com.telvivo.jinxin.park.ui.electricity.ElectricAccountMgrActivity;
import com.telvivo.jinxin.park.ui.electricity.ElectricChartActivity;
import com.telvivo.jinxin.park.ui.electricity.ElectricPayActivity;
import com.telvivo.jinxin.park.ui.electricity.ElectricPayRecordActivity;
import com.telvivo.jinxin.park.ui.lifepay.LifepayMainActivity;
import com.telvivo.jinxin.park.ui.lifepay.PropertyBillActivity;
import com.telvivo.jinxin.park.ui.lifepay.PropertyBillDetailActivity;
import com.telvivo.jinxin.park.ui.lifepay.RoomBindActivity;
import com.telvivo.jinxin.park.ui.lifepay.RoomMgrListActivity;
import com.telvivo.jinxin.park.ui.login.BindThirdActivity;
import com.telvivo.jinxin.park.ui.login.DialogLoginOutActivity;
import com.telvivo.jinxin.park.ui.login.ForgetPwdActivity;
import com.telvivo.jinxin.park.ui.login.LoginActivity;
import com.telvivo.jinxin.park.ui.main.MainActivity;
import com.telvivo.jinxin.park.ui.main.PaymentActivity;
import com.telvivo.jinxin.park.ui.main.PhotoViewActivity;
import com.telvivo.jinxin.park.ui.main.ProtocolActivity;
import com.telvivo.jinxin.park.ui.main.QrCodeScanActivity;
import com.telvivo.jinxin.park.ui.message.AfficheListActivity;
import com.telvivo.jinxin.park.ui.message.MessageIndexActivity;
import com.telvivo.jinxin.park.ui.message.MessageTypeListActivity;
import com.telvivo.jinxin.park.ui.navigation.NavigationActivity;
import com.telvivo.jinxin.park.ui.news.NewsDetailActivity;
import com.telvivo.jinxin.park.ui.news.NewsMainActivity;
import com.telvivo.jinxin.park.ui.news.NewsReplyListActivity;
import com.telvivo.jinxin.park.ui.news.NewsSearchActivity;
import com.telvivo.jinxin.park.ui.news.NewsSearchResultActivity;
import com.telvivo.jinxin.park.ui.news2.NewsDetail2Activity;
import com.telvivo.jinxin.park.ui.news2.NewsMain2Activity;
import com.telvivo.jinxin.park.ui.news2.NewsReplyList2Activity;
import com.telvivo.jinxin.park.ui.parkPay.OtherPayActivity;
import com.telvivo.jinxin.park.ui.repair.PublishRepairActivity;
import com.telvivo.jinxin.park.ui.repair.RepairApplyListActivity;
import com.telvivo.jinxin.park.ui.repair.RepairReportActivity;
import com.telvivo.jinxin.park.ui.setting.DebugTestActivity;
import com.telvivo.jinxin.park.ui.setting.FeedbackActivity;
import com.telvivo.jinxin.park.ui.setting.NameFunctionActivity;
import com.telvivo.jinxin.park.ui.setting.PhoneFunctionActivity;
import com.telvivo.jinxin.park.ui.setting.PwdFunctionActivity;
import com.telvivo.jinxin.park.ui.setting.ReportComplainActivity;
import com.telvivo.jinxin.park.ui.setting.ScoreListActivity;
import com.telvivo.jinxin.park.ui.setting.SettingActivity;
import com.telvivo.jinxin.park.ui.setting.UserFaceActivity;
import com.telvivo.jinxin.park.ui.setting.UserFaceAddActivity;
import com.telvivo.jinxin.park.ui.takeout.BusinessCheckInfoActivity;
import com.telvivo.jinxin.park.ui.takeout.BusinessCheckRecordActivity;
import com.telvivo.jinxin.park.ui.takeout.BusinessCheckSearchActivity;
import com.telvivo.jinxin.park.ui.takeout.BusinessCheckSearchResultActivity;
import com.telvivo.jinxin.park.ui.takeout.OrderRefundDetailActivity;
import com.telvivo.jinxin.park.ui.takeout.OrderRefundReasonActivity;
import com.telvivo.jinxin.park.ui.takeout.PlatformInterveneRecordActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutGoodDetailActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutGoodSearchActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutGoodSearchResultActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutMacketDetailActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutMacketListActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutMineEvaluateActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutOrderCreateActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutOrderDetailActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutOrderEvaluateActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutOrderSearchActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutOrderSearchResultActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutSearchActivity;
import com.telvivo.jinxin.park.ui.takeout.TakeoutSearchResultActivity;
import com.telvivo.jinxin.park.ui.vehicle.VehicleCardPayActivity;
import com.telvivo.jinxin.park.ui.vehicle.VehicleChargeMapActivity;
import com.telvivo.jinxin.park.ui.vehicle.VehicleFeePayActivity;
import com.telvivo.jinxin.park.ui.vehicle.VehicleMgrListActivity;
import com.telvivo.jinxin.park.ui.vehicle.VehicleMineListActivity;
import com.telvivo.jinxin.park.ui.vehicle.VehicleParkingActivity;
import com.telvivo.jinxin.park.ui.vehicle.VehiclePlateAddActivity;
import com.telvivo.jinxin.park.ui.vehicle.VehiclePurchaseActivity;
import com.telvivo.jinxin.park.ui.vehicle.VehicleRecordListActivity;
import com.telvivo.jinxin.park.ui.visit.VisitorInviteAddActivity;
import com.telvivo.jinxin.park.ui.visit.VisitorInviteDetailActivity;
import com.telvivo.jinxin.park.ui.visit.VisitorInviteMgrActivity;
import com.telvivo.jinxin.park.ui.visit.VisitorInviteTypeActivity;
import com.telvivo.jinxin.park.ui.wallet.RechargeActivity;
import com.telvivo.jinxin.park.ui.wallet.RechargeOrderActivity;
import com.telvivo.jinxin.park.ui.wallet.WalletActivity;
import com.telvivo.jinxin.park.ui.wallet.details.DealDetailsActivity;
import com.telvivo.jinxin.park.ui.web.XWebviewHtmlActivity;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method is static, so callers use it without an instance. The extra key strings used here
 * are a contract with each target activity, which must read back the same name with the same value
 * type.
 */
public class AppPageDispatch {

    public static void beginGeolocationService(Context mContext) {
    }

    public static void beginUmengMessageActivity(Context mContext) {
    }

    /**
     * Opens any URI with ACTION_VIEW, so the system picks the handling app, such as a browser for
     * an http link. The method returns nothing and reports no failure to the caller.
     */
    public static void beginWebUrl(Context context, String url) {
        // The catch covers both parsing and starting, including the exception startActivity throws
        // when no installed app handles the URI. In that case the tap does nothing instead of
        // crashing.
        try {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
        }
    }

    /**
     * Opens the dialer with the number filled in and leaves the call to the user; ACTION_DIAL
     * needs no call permission.
     */
    public static void beginCallPhoneDialActivity(Context context, String phoneNum) {
        // A null or empty number returns before any Intent is built, so no dialer opens with a
        // bare "tel:" URI.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // The number is appended to the "tel:" scheme as given, so a value such as "400 123" is
        // passed on unchanged for the dialer to parse.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        context.startActivity(intent);
    }

    /**
     * ACTION_CALL places the call directly rather than showing the dialer, and the platform allows
     * that only when the app holds the CALL_PHONE permission. Unlike the dial helper, this method
     * has no empty-number check.
     */
    public static void beginCallPhoneActivity(Context context, String phoneNum) {
        context.startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + phoneNum)));
    }

    public static void beginDebugTestActivity(Context context) {
        context.startActivity(new Intent(context, DebugTestActivity.class));
    }

    /**
     * The scanner's result comes back through the given fragment's onActivityResult under
     * requestCode. fragment.getContext() is only non-null while the fragment is attached, so call
     * this only from an attached fragment.
     */
    public static void beginQrCodeScanActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), QrCodeScanActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts PaymentActivity with a payment bean under "KEY_BEAN". The recharge helper below
     * starts the same activity with different keys, so the target tells the two flows apart by
     * which extras are present.
     */
    public static void beginPaymentActivity(Fragment fragment, PaymentBean bean, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PaymentActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Recharge variant of the payment screen: the order goes under "KEY_ORDER_BEAN" and the chosen
     * pay way under "KEY_PAYWAY". It does not set "KEY_BEAN", which keeps it apart from the plain
     * payment flow above.
     */
    public static void beginRechargePaymentActivity(Fragment fragment, UserPayOrderVo bean, int payway, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PaymentActivity.class);
        intent.putExtra("KEY_ORDER_BEAN", bean);
        intent.putExtra("KEY_PAYWAY", payway);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns to the main screen. If MainActivity is already in the task's back stack,
     * FLAG_ACTIVITY_CLEAR_TOP finishes every activity above it.
     */
    public static void beginMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // setFlags replaces any flags already on the Intent rather than adding to them, so only
        // CLEAR_TOP is set here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Unlike the overload above, this Intent names no class. The target is resolved from the URI
     * through intent filters, so which screen opens depends on the scheme and host of uri. The
     * string is parsed as given.
     */
    public static void beginMain(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Loads a remote page in the in-app web view. The page address goes under "url", and the bar
     * text under "title".
     */
    public static void beginWebviewUrlActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, XWebviewHtmlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Uses the same web view activity, but passes markup under "xmlH5" instead of "url". The
     * target therefore renders inline content rather than fetching an address.
     */
    public static void beginWebviewXmlActivity(Context context, String title, String xmlH5) {
        Intent intent = new Intent(context, XWebviewHtmlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("xmlH5", xmlH5);
        context.startActivity(intent);
    }

    /**
     * Routes a banner tap by its numeric forwardType. For 2, 3 and 4, forwardId is used as the id
     * of the shop, goods item or news detail. Type 7 opens forwardUrl in the web view, with the
     * banner name as the title. Type 8 opens visitor invite management. Any type not listed, like
     * 5 and 6, starts nothing.
     */
    public static void beginBannerForwardActivity(Context context, BannerVo banner) {
        // The type is read once into a local and tested in turn. For example, a banner with
        // forwardType 3 and forwardId 42 ends up in beginTakeoutGoodDetailActivity(context, 42).
        int type = banner.forwardType;
        if (type == 2) {
            beginTakeoutMacketDetailActivity(context, banner.forwardId);
        } else if (type == 3) {
            beginTakeoutGoodDetailActivity(context, banner.forwardId);
        } else if (type == 4) {
            beginNewsDetailActivity(context, banner.forwardId);
        } else if (type == 5 || type == 6) {
            // these forward types open no page
        } else if (type == 7) {
            // The banner's name field becomes the page title. forwardId is not used for this type.
            beginWebviewUrlActivity(context, banner.name, banner.forwardUrl);
        } else if (type == 8) {
            beginVisitorInviteMgrActivity(context);
        }
    }

    /**
     * Routes a home-screen module by its id. Only ids 1 to 7, 10, 16 and 21 start a screen, and id
     * 0 posts an event instead. Ids 8, 9, 11 to 15, 17 to 20, and any id above 21 or below 0, do
     * nothing.
     */
    public static void beginModuleActivity(Context context, ModuleVo bean) {
        // Id 0 opens no activity. It posts a navigation event through EventBusDispatch, so
        // whichever screen subscribes to that event handles it.
        if (bean.id == 0) {
            EventBusDispatch.sendNavigationModuleAll();
        } else if (bean.id == 1) {
            // Id 1 is the only module checked against login state here. For example, a logged-out
            // user tapping module 1 gets the login screen, and the parking screen opens only once
            // hasLogin() is true.
            if (!AccountUtil.getInstance().hasLogin()) {
                beginLogin(context);
            } else {
                beginVehicleParkingActivity(context);
            }
        } else if (bean.id == 2) {
            beginVisitorInviteTypeActivity(context);
        } else if (bean.id == 3) {
            beginCompanyMainActivity(context);
        } else if (bean.id == 4) {
            beginEmployFilterListActivity(context);
        } else if (bean.id == 5) {
            beginPublishRepairActivity(context);
        } else if (bean.id == 6) {
            beginLifepayMainActivity(context);
        } else if (bean.id == 7) {
            beginNewsMainActivity(context);
        } else if (bean.id == 8 || bean.id == 9) {
            // these modules open no page
        } else if (bean.id == 10) {
            beginAllianceMainActivity(context);
        } else if (bean.id == 11 || bean.id == 12 || bean.id == 13 || bean.id == 14
                || bean.id == 15) {
            // these modules open no page
        } else if (bean.id == 16) {
            beginTakeoutMacketListActivity(context);
        } else if (bean.id == 17 || bean.id == 18 || bean.id == 19 || bean.id == 20) {
            // these modules open no page
        } else if (bean.id == 21) {
            beginDiningRoomListActivity(context);
        }
    }

    /**
     * The user agreement and privacy policy share ProtocolActivity, told apart by "key_type": 1
     * for the user agreement here and 2 in beginProtocolPrivacy.
     */
    public static void beginProtocolUser(Context context) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("key_type", 1);
        context.startActivity(intent);
    }

    public static void beginProtocolPrivacy(Context context) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        intent.putExtra("key_type", 2);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP means an existing DialogLoginOutActivity already in the stack is
     * reused: activities above it are finished and it receives the new Intent through onNewIntent.
     * This avoids stacking a second copy.
     */
    public static void beginDialogLoginOutActivity(Context context) {
        Intent intent = new Intent(context, DialogLoginOutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Plain login with no QR-code data. It delegates with a null bean, which skips the recommender
     * check below.
     */
    public static void beginLogin(Context context) {
        beginLogin(context, null);
    }

    /**
     * Opens the login screen, optionally carrying a scanned QR code bean. A null bean always
     * proceeds to login. A non-null bean proceeds only if its recommenderCode is non-empty.
     */
    public static void beginLogin(Context context, QrCodeBean bean) {
        if (bean != null) {
            // A scanned code without a recommender code shows a short toast and returns before any
            // Intent is built, so the login screen does not open at all.
            if (TextUtils.isEmpty(bean.recommenderCode)) {
                Msgs.shortToast(context, "推荐码无效");
                return;
            }
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Same reuse flags as the logout dialog. Repeated login requests bring the existing
        // LoginActivity forward and deliver the new bean through onNewIntent instead of stacking
        // screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The bean goes under "KEY_BEAN" even when it is null, so the login screen must handle a
        // missing bean.
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /**
     * The phone number is passed under "phone" to prefill the reset form. The outcome returns to
     * the fragment under request.
     */
    public static void beginForgetPwd(Fragment fragment, String phone, int request) {
        Intent intent = new Intent(fragment.getContext(), ForgetPwdActivity.class);
        intent.putExtra("phone", phone);
        fragment.startActivityForResult(intent, request);
    }

    /**
     * Starts binding of a third-party login, carrying the login response under "KEY_BEAN". The
     * result returns to the calling fragment under request.
     */
    public static void beginLoginThridBind(Fragment fragment, LoginThirdVo bean, int request) {
        Intent intent = new Intent(fragment.getContext(), BindThirdActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, request);
    }

    /**
     * CLEAR_TOP finishes any screens above an existing NavigationActivity instead of opening a
     * second one on top.
     */
    public static void beginNavigationActivity(Context context) {
        Intent intent = new Intent(context, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the image viewer at a start index. position should be a valid index into imgList; for
     * example, position 2 with five URLs opens on the third image.
     */
    public static void beginPhotoViewActivity(Context context, int position, List<String> imgList) {
        // putStringArrayListExtra accepts only an ArrayList, so the incoming List is copied into a
        // new one. The order is kept, so position still points at the same image.
        ArrayList<String> list = new ArrayList<>();
        list.addAll(imgList);
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imgs", list);
        context.startActivity(intent);
    }

    /**
     * Single-image variant: the list holds just url, and the position is fixed at 0, the only
     * valid index.
     */
    public static void beginPhotoViewActivity(Context context, String url) {
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("position", 0);
        intent.putStringArrayListExtra("imgs", list);
        context.startActivity(intent);
    }

    public static void beginMessageIndexActivity(Context context) {
        context.startActivity(new Intent(context, MessageIndexActivity.class));
    }

    /**
     * The message list screen is parameterised by a bar title under "key_title" and a message
     * category under "key_type". The same activity serves every category.
     */
    public static void beginMessageTypeListActivity(Context context, String title, int type) {
        Intent intent = new Intent(context, MessageTypeListActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    public static void beginAfficheListActivity(Context context) {
        context.startActivity(new Intent(context, AfficheListActivity.class));
    }

    public static void beginVisitorInviteTypeActivity(Context context) {
        context.startActivity(new Intent(context, VisitorInviteTypeActivity.class));
    }

    /**
     * "key_type" carries the invite type the user picked on the type screen into the add form.
     */
    public static void beginVisitorInviteAddActivity(Context context, int type) {
        Intent intent = new Intent(context, VisitorInviteAddActivity.class);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    /**
     * The fee-payment screen gets the record id under "key_id" and the plate number under
     * "KEY_CONTENT". This is the only helper here that uses that key, so the target must read it
     * by that exact name.
     */
    public static void beginVehicleFeePayActivity(Context context, int id, String carNum) {
        Intent intent = new Intent(context, VehicleFeePayActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("KEY_CONTENT", carNum);
        context.startActivity(intent);
    }

    public static void beginVehiclePurchaseActivity(Context context) {
        context.startActivity(new Intent(context, VehiclePurchaseActivity.class));
    }

    /**
     * The request object is passed whole under "KEY_BEAN", so the pay screen receives the card
     * purchase details built on the previous screen.
     */
    public static void beginVehicleCardPayActivity(Context context, CarCardVipReq req) {
        Intent intent = new Intent(context, VehicleCardPayActivity.class);
        intent.putExtra("KEY_BEAN", req);
        context.startActivity(intent);
    }

    /**
     * The plate bean is passed under "KEY_BEAN" for the add screen. The edited plate returns to
     * the fragment under requestCode.
     */
    public static void beginVehiclePlateAddActivity(Fragment fragment, CarPlateBean bean, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), VehiclePlateAddActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void beginVisitorInviteMgrActivity(Context context) {
        context.startActivity(new Intent(context, VisitorInviteMgrActivity.class));
    }

    /**
     * The invite id under "key_id" tells the detail screen which record to load.
     */
    public static void beginVisitorInviteDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, VisitorInviteDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginCompanyMainActivity(Context context) {
        context.startActivity(new Intent(context, CompanyMainActivity.class));
    }

    /**
     * The company id under "key_id" selects which company's authentication is edited.
     */
    public static void beginCompanyAuthEditActivity(Context context, int companyId) {
        Intent intent = new Intent(context, CompanyAuthEditActivity.class);
        intent.putExtra("key_id", companyId);
        context.startActivity(intent);
    }

    /**
     * Company picker started for a result. The chosen company returns to the calling fragment
     * under requestCode.
     */
    public static void beginSelectCompanyListActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SelectCompanyListActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The department picker needs the company chosen in the previous step, passed as "key_id", so
     * it is normally called after the company picker returns.
     */
    public static void beginSelectCompanyDepartListActivity(Fragment fragment, int companyId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), SelectCompanyDepartListActivity.class);
        intent.putExtra("key_id", companyId);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void beginCompanyAuthInfoActivity(Context context) {
        context.startActivity(new Intent(context, CompanyAuthInfoActivity.class));
    }

    public static void beginCompanySearchActivity(Context context) {
        context.startActivity(new Intent(context, CompanySearchActivity.class));
    }

    /**
     * Search result screens for companies, alliance, dining rooms, takeout, business checks and
     * orders all take the keyword under "key_info". The news search result screen instead reads
     * "key_name".
     */
    public static void beginCompanySearchResultActivity(Context context, String key) {
        Intent intent = new Intent(context, CompanySearchResultActivity.class);
        intent.putExtra("key_info", key);
        context.startActivity(intent);
    }

    public static void beginCompanyHomePageActivity(Context context, int id) {
        Intent intent = new Intent(context, CompanyHomePageActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginEmployFilterListActivity(Context context) {
        context.startActivity(new Intent(context, EmployFilterListActivity.class));
    }

    public static void beginEmploySearchActivity(Context context) {
        context.startActivity(new Intent(context, EmploySearchActivity.class));
    }

    public static void beginEmployJobDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, EmployJobDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * The report screen is told what is being reported by three extras: the target's id, a numeric
     * kind under "key_type" and a display name under "key_name".
     */
    public static void beginReportComplainActivity(Context context, int id, int type, String name) {
        Intent intent = new Intent(context, ReportComplainActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", type);
        intent.putExtra("key_name", name);
        context.startActivity(intent);
    }

    /**
     * Two news detail screens exist, each reading the article id under "key_id". This one opens
     * NewsDetailActivity and is also used by the banner router for forward type 4.
     */
    public static void beginNewsDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginNewsDetail2Activity(Context context, int id) {
        Intent intent = new Intent(context, NewsDetail2Activity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginNewsMainActivity(Context context) {
        context.startActivity(new Intent(context, NewsMainActivity.class));
    }

    /**
     * The title and category id are always passed. "key_name" is added only when categoryPdfVo is
     * non-null, and then holds its fileUrl, so the target must treat that extra as optional.
     */
    public static void beginNewsMain2Activity(Context context, String title,int id, CategoryPdfVo categoryPdfVo) {
        Intent intent = new Intent(context, NewsMain2Activity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_id", id);
        // Skipping the put on null avoids dereferencing a missing category. Without it, a call
        // with no PDF category would throw before the screen opens.
        if(categoryPdfVo!=null){
            intent.putExtra("key_name", categoryPdfVo.fileUrl);
        }

        context.startActivity(intent);
    }

    public static void beginNewsSearchActivity(Context context) {
        context.startActivity(new Intent(context, NewsSearchActivity.class));
    }

    /**
     * Both reply list screens receive the parent comment object under "KEY_BEAN". This one takes a
     * CommentVo, and the version-2 screen below takes a Comment2Vo.
     */
    public static void beginNewsReplyListActivity(Context context, CommentVo bean) {
        Intent intent = new Intent(context, NewsReplyListActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }
    public static void beginNewsReplyList2Activity(Context context, Comment2Vo bean) {
        Intent intent = new Intent(context, NewsReplyList2Activity.class);
        intent.putExtra("KEY_BEAN", bean);
        context.startActivity(intent);
    }

    /**
     * The keyword goes under "key_name" here, unlike the other search result helpers, which use
     * "key_info".
     */
    public static void beginNewsSearchResultActivity(Context context, String key) {
        Intent intent = new Intent(context, NewsSearchResultActivity.class);
        intent.putExtra("key_name", key);
        context.startActivity(intent);
    }

    public static void beginSettingActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * Module id 1 reaches this screen only when logged in, but a direct call here performs no
     * login check.
     */
    public static void beginVehicleParkingActivity(Context context) {
        context.startActivity(new Intent(context, VehicleParkingActivity.class));
    }

    public static void beginVehicleMgrListActivity(Context context) {
        context.startActivity(new Intent(context, VehicleMgrListActivity.class));
    }

    public static void beginVehicleChargeMapActivity(Context context) {
        context.startActivity(new Intent(context, VehicleChargeMapActivity.class));
    }

    public static void beginVehicleRecordListActivity(Context context) {
        context.startActivity(new Intent(context, VehicleRecordListActivity.class));
    }

    public static void beginVehicleMineListActivity(Context context) {
        context.startActivity(new Intent(context, VehicleMineListActivity.class));
    }

    public static void beginPublishRepairActivity(Context context) {
        context.startActivity(new Intent(context, PublishRepairActivity.class));
    }

    public static void beginRepairApplyListActivity(Context context) {
        context.startActivity(new Intent(context, RepairApplyListActivity.class));
    }


    public static void beginOtherParkPayActivity(Context context) {
        context.startActivity(new Intent(context, OtherPayActivity.class));
    }

    /**
     * The repair record id under "key_id" tells the report screen which record to show.
     */
    public static void beginRepairReportActivity(Context context, int id) {
        Intent intent = new Intent(context, RepairReportActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * The settings editors for name, phone and password each prefill one value and return the
     * edited result to the calling fragment under request. The name goes under "key_name".
     */
    public static void beginNameFunctionActivity(Fragment fragment, String name, int request) {
        Intent intent = new Intent(fragment.getContext(), NameFunctionActivity.class);
        intent.putExtra("key_name", name);
        fragment.startActivityForResult(intent, request);
    }

    public static void beginPhoneFunctionActivity(Fragment fragment, String phone, int request) {
        Intent intent = new Intent(fragment.getContext(), PhoneFunctionActivity.class);
        intent.putExtra("key_phone", phone);
        fragment.startActivityForResult(intent, request);
    }

    /**
     * The password editor receives the phone number under "key_phone", the same key the phone
     * editor uses.
     */
    public static void beginPwdFunctionActivity(Fragment fragment, String phone, int request) {
        Intent intent = new Intent(fragment.getContext(), PwdFunctionActivity.class);
        intent.putExtra("key_phone", phone);
        fragment.startActivityForResult(intent, request);
    }

    public static void beginAllianceMainActivity(Context context) {
        context.startActivity(new Intent(context, AllianceMainActivity.class));
    }

    public static void beginAllianceDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, AllianceDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginAllianceSearchActivity(Context context) {
        context.startActivity(new Intent(context, AllianceSearchActivity.class));
    }

    public static void beginAllianceSearchResultActivity(Context context, String key) {
        Intent intent = new Intent(context, AllianceSearchResultActivity.class);
        intent.putExtra("key_info", key);
        context.startActivity(intent);
    }

    public static void beginDiningRoomListActivity(Context context) {
        context.startActivity(new Intent(context, DiningRoomListActivity.class));
    }

    /**
     * Two overloads open the reservation screen. This one passes a dining room id and title and
     * expects no result. The fragment overload passes an existing reservation bean and expects
     * one.
     */
    public static void beginDiningRoomReserveActivity(Context context, int id, String title) {
        Intent intent = new Intent(context, DiningRoomReserveActivity.class);
        intent.putExtra("key_id", id);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }

    /**
     * The reservation bean goes under "KEY_BEAN", and the updated reservation comes back to the
     * fragment under request.
     */
    public static void beginDiningRoomReserveActivity(Fragment fragment, BusinessReserveVo bean, int request) {
        Intent intent = new Intent(fragment.getContext(), DiningRoomReserveActivity.class);
        intent.putExtra("KEY_BEAN", bean);
        fragment.startActivityForResult(intent, request);
    }

    public static void beginDiningRoomMineListActivity(Context context) {
        context.startActivity(new Intent(context, DiningRoomMineListActivity.class));
    }

    public static void beginDiningRoomSearchActivity(Context context) {
        context.startActivity(new Intent(context, DiningRoomSearchActivity.class));
    }

    public static void beginDiningRoomSearchResultActivity(Context context, String key) {
        Intent intent = new Intent(context, DiningRoomSearchResultActivity.class);
        intent.putExtra("key_info", key);
        context.startActivity(intent);
    }

    public static void beginLifepayMainActivity(Context context) {
        context.startActivity(new Intent(context, LifepayMainActivity.class));
    }

    public static void beginRoomMgrListActivity(Context context) {
        context.startActivity(new Intent(context, RoomMgrListActivity.class));
    }

    public static void beginPropertyBillActivity(Context context) {
        context.startActivity(new Intent(context, PropertyBillActivity.class));
    }

    public static void beginPropertyBillDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, PropertyBillDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * The room-binding screen returns to the calling fragment under request, so the caller can
     * refresh its room list once a binding finishes.
     */
    public static void beginRoomBindActivity(Fragment fragment, int request) {
        Intent intent = new Intent(fragment.getContext(), RoomBindActivity.class);
        fragment.startActivityForResult(intent, request);
    }

    public static void beginElectricPayActivity(Context context) {
        context.startActivity(new Intent(context, ElectricPayActivity.class));
    }

    public static void beginElectricPayRecordActivity(Context context) {
        context.startActivity(new Intent(context, ElectricPayRecordActivity.class));
    }

    public static void beginElectricChartActivity(Context context) {
        context.startActivity(new Intent(context, ElectricChartActivity.class));
    }

    public static void beginElectricAccountMgrActivity(Context context) {
        context.startActivity(new Intent(context, ElectricAccountMgrActivity.class));
    }

    /**
     * The electricity account form returns its outcome to the fragment under request.
     */
    public static void beginElectricAccountAddActivity(Fragment fragment, int request) {
        Intent intent = new Intent(fragment.getContext(), ElectricAccountAddActivity.class);
        fragment.startActivityForResult(intent, request);
    }

    public static void beginTakeoutMacketListActivity(Context context) {
        context.startActivity(new Intent(context, TakeoutMacketListActivity.class));
    }

    /**
     * The shop id under "key_id" selects which shop's detail is shown. Banner forward type 2 also
     * routes here.
     */
    public static void beginTakeoutMacketDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, TakeoutMacketDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginTakeoutGoodDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, TakeoutGoodDetailActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginTakeoutSearchActivity(Context context) {
        context.startActivity(new Intent(context, TakeoutSearchActivity.class));
    }

    public static void beginTakeoutSearchResultActivity(Context context, String key) {
        Intent intent = new Intent(context, TakeoutSearchResultActivity.class);
        intent.putExtra("key_info", key);
        context.startActivity(intent);
    }

    public static void beginBusinessCheckRecordActivity(Context context) {
        context.startActivity(new Intent(context, BusinessCheckRecordActivity.class));
    }

    /**
     * "key_id" carries a String code here, not an int as in the other helpers, so the receiving
     * screen must read it as a string.
     */
    public static void beginBusinessCheckInfoActivity(Context context, String code) {
        Intent intent = new Intent(context, BusinessCheckInfoActivity.class);
        intent.putExtra("key_id", code);
        context.startActivity(intent);
    }

    public static void beginBusinessCheckSearchActivity(Context context) {
        context.startActivity(new Intent(context, BusinessCheckSearchActivity.class));
    }

    public static void beginBusinessCheckSearchResultActivity(Context context, String key) {
        Intent intent = new Intent(context, BusinessCheckSearchResultActivity.class);
        intent.putExtra("key_info", key);
        context.startActivity(intent);
    }

    public static void beginTakeoutOrderSearchActivity(Context context) {
        context.startActivity(new Intent(context, TakeoutOrderSearchActivity.class));
    }

    public static void beginTakeoutOrderSearchResultActivity(Context context, String key) {
        Intent intent = new Intent(context, TakeoutOrderSearchResultActivity.class);
        intent.putExtra("key_info", key);
        context.startActivity(intent);
    }

    /**
     * The goods search is scoped to one shop, passed under "key_id".
     */
    public static void beginTakeoutGoodSearchActivity(Context context, int businessId) {
        Intent intent = new Intent(context, TakeoutGoodSearchActivity.class);
        intent.putExtra("key_id", businessId);
        context.startActivity(intent);
    }

    /**
     * The result screen needs both the shop id and the keyword, so a search stays inside the same
     * shop.
     */
    public static void beginTakeoutGoodSearchResultActivity(Context context, int businessId, String key) {
        Intent intent = new Intent(context, TakeoutGoodSearchResultActivity.class);
        intent.putExtra("key_id", businessId);
        intent.putExtra("key_info", key);
        context.startActivity(intent);
    }


    /**
     * Opens order creation with an id under "key_id", which the create screen uses to build the
     * order.
     */
    public static void beginTakeoutOrderCreateActivity(Context context, int id) {
        Intent intent = new Intent(context, TakeoutOrderCreateActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginTakeoutOrderDetailActivity(Context context, int orderId) {
        Intent intent = new Intent(context, TakeoutOrderDetailActivity.class);
        intent.putExtra("key_id", orderId);
        context.startActivity(intent);
    }


    /**
     * Refund reason entry receives the order id under "key_id".
     */
    public static void beginOrderRefundReasonActivity(Context context, int orderId) {
        Intent intent = new Intent(context, OrderRefundReasonActivity.class);
        intent.putExtra("key_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Takes two ids under different keys: the order under "key_id" and the after-sale case under
     * "aftersaleId".
     */
    public static void beginPlatformInterveneRecordActivity(Context context, int orderId, int aftersaleId) {
        Intent intent = new Intent(context, PlatformInterveneRecordActivity.class);
        intent.putExtra("key_id", orderId);
        intent.putExtra("aftersaleId", aftersaleId);
        context.startActivity(intent);
    }


    public static void beginOrderRefundDetailActivity(Context context, int orderId) {
        Intent intent = new Intent(context, OrderRefundDetailActivity.class);
        intent.putExtra("key_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Evaluation entry and the user's own evaluation view both take the order id under "key_id".
     */
    public static void beginTakeoutOrderEvaluateActivity(Context context, int orderId) {
        Intent intent = new Intent(context, TakeoutOrderEvaluateActivity.class);
        intent.putExtra("key_id", orderId);
        context.startActivity(intent);
    }


    public static void beginTakeoutMineEvaluateActivity(Context context, int orderId) {
        Intent intent = new Intent(context, TakeoutMineEvaluateActivity.class);
        intent.putExtra("key_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Opens the goods quantity dialog. The starting count goes under "key_id", the item under
     * "KEY_BEAN", and the callback is handed over through a static field.
     */
    public static void beginDialogGoodsNumActivity(Context context, int num, BaseModel object, DialogGoodsNumActivity.GoodNumDialogListener listener) {
        // The listener is set before startActivity so it is in place when the dialog starts.
        // Because the field is static and shared, each call replaces the previous caller's
        // listener.
        DialogGoodsNumActivity.listener = listener;
        Intent intent = new Intent(context, DialogGoodsNumActivity.class);
        intent.putExtra("key_id", num);
        intent.putExtra("KEY_BEAN", object);
        // FLAG_ACTIVITY_NEW_TASK lets the dialog start even when context is not an Activity, such
        // as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the face screen with id 0 under "key_id". The target receives the same default
     * whenever no id is supplied.
     */
    public static void beginUserFaceActivity(Context context) {
        beginUserFaceActivity(context, 0);
    }

    public static void beginUserFaceActivity(Context context, int id) {
        Intent intent = new Intent(context, UserFaceActivity.class);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    public static void beginFeedbackActivity(Context context)  {
        context.startActivity(new Intent(context,FeedbackActivity.class));
    }
    /**
     * Score list, wallet and transaction details take no arguments, so each is a bare explicit
     * Intent.
     */
    public static void beginScoreListActivity(Context context)  { context.startActivity(new Intent(context, ScoreListActivity.class)); }

    public static void beginWalletActivity(Context context)  { context.startActivity(new Intent(context, WalletActivity.class)); }
    public static void beginDealDetailsActivity(Context context)  { context.startActivity(new Intent(context, DealDetailsActivity.class)); }
    /**
     * The face id under "key_id" is passed to the add screen, and its result returns to the
     * calling fragment under request.
     */
    public static void beginUserFaceAddActivity(Fragment fragment, int id, int request) {
        Intent intent = new Intent(fragment.getContext(), UserFaceAddActivity.class);
        intent.putExtra("key_id", id);
        fragment.startActivityForResult(intent, request);
    }

    /**
     * Jumps into a WeChat mini program by handing a launch request to the WeChat client. No
     * activity of this app is started, and nothing reports back to the caller here.
     */
    public static void beginWxRuikaLaunch(Context context, String path) {
        LogUtil.D("payTest", "beginWxLaunch");
        // A new IWXAPI instance is created on every call with the app id string. This method does
        // not call registerApp first.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        launchMiniProgramReq.userName = "MINI_PROGRAM_ID_PLACEHOLDER";  // 填小程序原始id
        launchMiniProgramReq.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // 0 matches the SDK's release-type constant, so the released build of the mini program is
        // opened.
        launchMiniProgramReq.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        // sendReq's boolean return, which signals whether the request reached the client, is not
        // checked. If the request fails, the tap does nothing and no error shows.
        api.sendReq(launchMiniProgramReq);
    }


    /**
     * Wallet recharge entry and its order list take no arguments.
     */
    public static void beginWalletRechargeActivity(Context context){
        context.startActivity(new Intent(context, RechargeActivity.class));
    }
    public static void beginWalletRechargeOrderActivity(Context context){
        context.startActivity(new Intent(context, RechargeOrderActivity.class));
    }
}
