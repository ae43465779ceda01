/*
 * Builds a visitor registration form in two modes read from the launching Intent: a
 * self-application, where the visitor picks the company to visit, and an invitation, where the
 * signed-in user's company is prefilled and a parking-fee option is offered. Text fields, the
 * picked time range, plates returned by the plate-add screen and the chosen company all go into
 * one shared request object, which submit validates before passing it to the appointer. Results
 * return through the public response methods. For an invitation with personal payment, the created
 * id becomes the order number shown in a payment popup. After a successful payment, or when no
 * payment is needed, a share popup opens, and closing it finishes the activity.
 */
package com.telvivo.jinxin.park.ui.visit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.alipay.AlipayUtil;
import com.telvivo.jinxin.park.model.bean.CarPlateBean;
import com.telvivo.jinxin.park.model.bean.ShareInfoBean;
import com.telvivo.jinxin.park.model.event.EventPayTypeFragment;
import com.telvivo.jinxin.park.model.network.req.ClientInviteAddReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.CompanyVo;
import com.telvivo.jinxin.park.model.network.resp.SystemParameterVo;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.model.network.resp.UserPayOrderVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.ui.dialog.VisiterSendWxPopup;
import com.telvivo.jinxin.park.ui.dialog.VisitorCustomDateTimePopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitorInviteAddFragment extends ParkBaseFragment {

    /**
     * Holds a reference to this fragment so that request results can be delivered back to the
     * public response methods below.
     */
    private VisitorInviteAddAppointer appointer = new VisitorInviteAddAppointer(this);

    private TextView tv_plate;

    private TextView tvPlateRemove, tv_name_company, tv_company_address, tv_date, tv_tips;
    private EditText et_name_visit, et_company_visit, et_phone_visit, et_reason;
    private Button btn_submit;
    private RadioButton rb_one, rbPersonal, rbNo;

    private LinearLayout ll_plate_addview;
    /**
     * Ordered plate list: the first entry is shown in tv_plate and every later entry gets its own
     * removable row in ll_plate_addview, so list order and view layout must stay in step.
     */
    private final List<String> plateSet = new ArrayList<>();//车牌号

    /**
     * One request object reused for the whole screen; company, payment mode, times and car numbers
     * are written into it from several callbacks before submit sends it.
     */
    private final ClientInviteAddReq mReq = new ClientInviteAddReq();

    /**
     * 1 自助
     * 2 邀请
     */
    private int mUItype = 1;
    /**
     * Payment-mode section, shown only in invitation mode.
     */
    private LinearLayout ll_help_pay;

    public static VisitorInviteAddFragment newInstance() {
        VisitorInviteAddFragment fragment = new VisitorInviteAddFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here rather than in initView so the mode is known before loadData chooses titles
        // and visibility; a missing extra falls back to self-application.
        mUItype = getBaseActivity().getIntent().getIntExtra("key_type", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is handed to the base implementation through the container
        // parameter, and that call produces the returned view.
        container = (ViewGroup) inflater.inflate(R.layout.fragment_visitor_invite_add, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        ll_plate_addview = Views.find(view, R.id.ll_plate_addview);

        ll_help_pay = Views.find(view, R.id.ll_help_pay);

        tv_name_company = Views.find(view, R.id.tv_name_company);
        tv_company_address = Views.find(view, R.id.tv_company_address);
        et_name_visit = Views.find(view, R.id.et_name_visit);
        et_company_visit = Views.find(view, R.id.et_company_visit);
        et_phone_visit = Views.find(view, R.id.et_phone_visit);
        et_reason = Views.find(view, R.id.et_reason);

        rb_one = Views.find(view, R.id.rb_one);
        rbPersonal = Views.find(view, R.id.rb_personal);
        rbNo = Views.find(view, R.id.rb_no);
        tv_tips = Views.find(view, R.id.tv_tips);

        tv_plate = Views.find(view, R.id.tv_plate);
        Views.find(view, R.id.tv_plate_add).setOnClickListener(v -> beginVehiclePlateAdd());
        tvPlateRemove = Views.find(view, R.id.tv_plate_remove);
        tvPlateRemove.setVisibility(View.GONE);
        // Removes the first plate only: the extra rows are cleared and rebuilt from the remaining
        // list, so the old second plate moves up into tv_plate. With plates [A, B, C], the result
        // is tv_plate = B plus one row for C.
        tvPlateRemove.setOnClickListener(v -> {
            if (plateSet.size() == 0) return;//为0不处理
            ll_plate_addview.removeAllViews();
            plateSet.remove(0);
            int size = plateSet.size();
            if (size == 0) {
                tv_plate.setText("");
                v.setVisibility(View.GONE);
                // With no plates left, payment modes that need a plate are no longer valid, so the
                // selection falls back to no payment.
                rbNo.setChecked(true);
            } else {
                tv_plate.setText(plateSet.get(0));
                // A single remaining plate has no extra rows to rebuild.
                if (size == 1) return;
                for (int i = 1; i < size; i++) {
                    final View viewInfo = getViewInfo(plateSet.get(i));
                    ll_plate_addview.addView(viewInfo);
                }
            }
        });

        tv_date = Views.find(view, R.id.tv_date);
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePop();
            }
        });

        btn_submit = Views.find(view, R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        RadioGroup mRg_pay = Views.find(view, R.id.rg_pay);
        // Maps the radio choice to isHelpPay: rb_one gives 0, rb_personal gives 2 and rb_no gives
        // 1. After each change the deduct rule is fetched again so the tip text can follow the
        // mode.
        mRg_pay.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_one:
                    // When no plate exists, hasPlate checks rbNo, which fires this listener again
                    // with rb_no (isHelpPay 1 and a rule fetch), so this outer call returns
                    // without fetching a second time.
                    if (!hasPlate()) return;
                    mReq.isHelpPay = 0;
                    break;
                case R.id.rb_personal:
                    if (!hasPlate()) return;
                    mReq.isHelpPay = 2;
                    break;
                case R.id.rb_no:
                    mReq.isHelpPay = 1;
                    break;
            }
            appointer.getHaikangDeductRule();
        });
        // Checking rbNo here also runs the listener once, so isHelpPay starts at 1.
        rbNo.setChecked(true);
    }

    /**
     * Guard for the payment modes that need a plate; on failure it shows a toast and reverts the
     * selection to no payment.
     */
    private boolean hasPlate() {
        if (plateSet.size() < 1) {
            showToast("请先添加车牌号");
            rbNo.setChecked(true);
            return false;
        }
        return true;
    }

    /**
     * 提交
     */
    private void submit() {
        //此处检查填写信息
        mReq.type = mUItype;
        // Only a self-application needs a chosen company. In invitation mode companyId comes from
        // the user info in loadData.
        if (mUItype == 1) {//自主申请需要
            if (mReq.companyId == 0) {
                showToast("请输入拜访企业");
                return;
            }
        }
        mReq.clientName = et_name_visit.getText().toString();
        if (TextUtils.isEmpty(mReq.clientName)) {
            showToast("输入访客姓名");
            return;
        }
        mReq.clientPhone = et_phone_visit.getText().toString();
        if (TextUtils.isEmpty(mReq.clientPhone)) {
            showToast("输入访客手机号码");
            return;
        }
        // The time range is set only by the date popup, so an empty start time means no range has
        // been chosen yet.
        if (TextUtils.isEmpty(mReq.visitStartTime)) {
            showToast("选择开始时间-结束时间");
            return;
        }
        // Joins the plates with commas and drops the trailing comma, so [A, B] becomes "A,B". With
        // no plates carNum is null instead of an empty string.
        if (!plateSet.isEmpty()) {
            StringBuffer buffer = new StringBuffer();
            for (String s : plateSet) buffer.append(s + ",");
            mReq.carNum = buffer.length() > 0 ? buffer.deleteCharAt(buffer.length() - 1).toString() : "";
        } else {
            mReq.carNum = null;
        }
        final String reason = et_reason.getText().toString();
        if (reason.isEmpty()) {
            showToast("请填写拜访事由");
            return;
        }
        mReq.reason = reason;
        // The address is taken from the displayed text, so in invitation mode it is the user's
        // company address set in loadData.
        mReq.address = tv_company_address.getText().toString();
        appointer.app_addApplyClient(mReq);
    }

    /**
     * 添加车牌
     */
    private void beginVehiclePlateAdd() {
        // Request code 100 is matched in onActivityResult to receive the new plate.
        AppPageDispatch.beginVehiclePlateAddActivity(this, new CarPlateBean(1), 100);
    }

    @Override
    public void loadData() {
        //基本数据
        ll_plate_addview.removeAllViews();
        // Both requests are sent on every load. Their results go to respDetail and updateUserInfo.
        appointer.getHaikangDeductRule();
        appointer.user_getUserInfo();

        final UserInfoVo userInfo = AccountUtil.getInstance().getUserInfo();
        if (mUItype == 1) {
            getBaseActivity().setToolBarTitle("自主申请");
            ll_help_pay.setVisibility(View.GONE);
            btn_submit.setText("提交");

            tv_name_company.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 110 is handled in onActivityResult, which fills in the company
                    // id, name and address.
                    AppPageDispatch.beginSelectCompanyListActivity(VisitorInviteAddFragment.this, 110);
                }
            });
        } else {
            getBaseActivity().setToolBarTitle("邀请访客");
            ll_help_pay.setVisibility(View.VISIBLE);
            btn_submit.setText("发送给好友");
            // Without cached user info, invitation mode leaves companyId unset in the request.
            if (userInfo != null) {
                tv_name_company.setText(userInfo.companyName);
                tv_company_address.setText(userInfo.companyAddress);
                mReq.companyName = userInfo.companyName;
                mReq.companyId = userInfo.companyId;
            }

        }
    }

    /**
     * 弹出成功提示
     */
    public void showPopSuccess() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        // Leaving the success popup in any way closes the whole screen.
                        getBaseActivity().finish();
                    }
                })
                .asCustom(new VistorSuccessPopup(getBaseActivity()))
                .show();
    }

    public void respApplyClient(Object resultInfo) {

        if (mUItype == 1) {
            showPopSuccess();
        } else {
            // The result is parsed through BigDecimal so numeric strings such as "123" or "123.0"
            // both become the int 123. The id is stored in a field because the payment callbacks
            // need it later for the share link.
            shareId = new BigDecimal(String.valueOf(resultInfo)).intValue();
            if (rbPersonal.isChecked()) {
                AddOrderResp infoBean = new AddOrderResp();
                infoBean.orderNo = String.valueOf(shareId);
                // Amount due is the per-vehicle fee times the plate count, for example 10 × 2
                // plates = "20".
                infoBean.price = String.valueOf(paramVal * plateSet.size());
                new XPopup.Builder(getContext())
                        .enableDrag(false)
                        .hasShadowBg(true)
                        .dismissOnTouchOutside(false)
                        .asCustom(new PaymentPopup(getBaseActivity(), infoBean, payType -> {
                            showProgress();
                            // The progress indicator stays up until handleResponse dismisses it.
                            appointer.getPersonPayOrder(shareId, payType);
                        }))
                        .show();
            } else showSharePop(shareId);
        }
    }

    /**
     * Id of the created invitation. It is used as the order number and as the share-link
     * parameter.
     */
    private int shareId;

    private void showSharePop(int id) {
        final ShareInfoBean bean = new ShareInfoBean();
        bean.title = "新悦汇";
        bean.content = "您的好友邀请您来访园区";
        bean.pic = "";
        // The share URL is built from the invitation id, so the link points to this specific
        // invitation.
        bean.url = bean.getShareUrl_vistor(String.valueOf(id));
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        getBaseActivity().finish();
                    }
                })
                .asCustom(new VisiterSendWxPopup(getBaseActivity(), bean))
                .show();
    }


    private void setNewPlate(String temp) {
        ll_plate_addview.addView(getViewInfo(temp));
    }

    private View getViewInfo(String temp) {
        // Creates one removable row for a plate beyond the first.
        final View viewItem = View.inflate(getContext(), R.layout.item_visitor_invite_plateno_part, null);
        final TextView textView = Views.find(viewItem, R.id.tv_part_vipo_a);
        final TextView tv_remove = Views.find(viewItem, R.id.tv_part_vipo_b);
        textView.setText(temp);
        tv_remove.setOnClickListener(v -> {
            ll_plate_addview.removeView(viewItem);
            // Removes the plate by value, which is unambiguous because onActivityResult rejects
            // duplicate plates.
            plateSet.remove(temp);
        });
        return viewItem;
    }

    private void showDatePop() {
        new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new VisitorCustomDateTimePopup(getBaseActivity(), new VisitorCustomDateTimePopup.OnVistorDateListener() {
                    @Override
                    public void onDate(Date dateStart, Date dateEnd) {
                        // The request keeps full timestamps, but the label shows only the start
                        // day with start and end clock times, so the end date is not displayed.
                        mReq.visitStartTime = DateUtil.DateToStr(dateStart, "yyyy-MM-dd HH:mm:ss");
                        mReq.visitEndTime = DateUtil.DateToStr(dateEnd, "yyyy-MM-dd HH:mm:ss");
                        tv_date.setText(DateUtil.DateToStr(dateStart, "yyyy-MM-dd") + " "
                                + DateUtil.DateToStr(dateStart, "HH:mm") + "-" + DateUtil.DateToStr(dateEnd, "HH:mm"));
                    }
                }))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                final Bundle extras = data.getExtras();
                if (extras == null) return;
                final Serializable serializable = extras.getSerializable("CarPlateBean");
                if (serializable == null) return;
                final CarPlateBean bean = (CarPlateBean) serializable;
                final String plateAdd = bean.carPlate;
                // Duplicates are refused so that plateSet.remove(value) in the row handler removes
                // exactly one entry.
                if (plateSet.contains(plateAdd)) {
                    showToast("已有相同车牌");
                    return;
                }
                plateSet.add(plateAdd);
                // The first plate goes into the fixed tv_plate slot and enables the remove button;
                // later plates become extra rows.
                if (plateSet.size() == 1) {
                    tv_plate.setText(plateAdd);
                    tvPlateRemove.setVisibility(View.VISIBLE);
                } else {
                    setNewPlate(plateAdd);
                }
            }
        } else if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                final Bundle extras = data.getExtras();
                if (extras == null) return;
                // The selected company arrives in the result extras under "KEY_BEAN".
                final CompanyVo bean = (CompanyVo) extras.getSerializable("KEY_BEAN");
                int id = bean.id;
                final String name = bean.name;
                tv_name_company.setText(name);
                tv_company_address.setText(bean.address);
                mReq.companyId = id;
                mReq.companyName = name;
                mReq.address = bean.address;
            }
        }
    }

    /**
     * Per-vehicle parking fee from the system parameter. It feeds both the tip text and the
     * payment amount.
     */
    private int paramVal; //车的停车费费用

    public void respDetail(SystemParameterVo resultInfo) {
        paramVal = resultInfo.paramVal;
        String mStr;
        // Index 24 is where the fee number starts in this text, and length - 3 cuts off the unit
        // suffix, so only the number is coloured. With a fee of 10, the span covers "10".
        mStr = "提示:访客接受后,将从您的企业账户扣除一天停车费" + paramVal + "元" + "/辆";
        SpannableString ss = new SpannableString(mStr);
        final ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#DC143C"));
        ss.setSpan(span, 24, ss.length() - 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (rbPersonal.isChecked()) {
            mStr = "提示:需支付一天停车费" + paramVal + "元" + "/辆,如果访客拒绝,停车费原路返回";
            ss = new SpannableString(mStr);
            // Here the prefix is 11 characters and the 18-character tail from the unit onward is
            // left out, so again only the fee number is highlighted.
            ss.setSpan(span, 11, ss.length() - 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv_tips.setText(ss);
        // The tip stays hidden while no payment is selected.
        tv_tips.setVisibility(rbNo.isChecked() ? View.GONE : View.VISIBLE);
    }

    public void updateUserInfo(UserInfoVo resultInfo) {
        // Self-application never shows payment options, so the tip and the payment section are
        // hidden whatever the user info says.
        if (mUItype == 1) {
            tv_tips.setVisibility(View.GONE);
            ll_help_pay.setVisibility(View.GONE);
            return;
        }

        // The rb_one option is offered only when the user's isInvite flag equals 1.
        if (1 != resultInfo.isInvite) {
            rb_one.setVisibility(View.GONE);
        }
    }

    public void handleResponse(UserPayOrderVo userPayOrderVo, int payType) {
        dismissProgress();
        // Pay type 2 goes to WeChat and pay type 3 to Alipay. Any other value only dismisses the
        // progress indicator.
        switch (payType) {
            case 2://微信
                payWxApi(userPayOrderVo.weChatReturnVo);
                break;
            case 3://支付宝
                AlipayUtil alipayUtil = new AlipayUtil(getBaseActivity());
                alipayUtil.payAlipay(userPayOrderVo.aliPayReturnVo.orderString, payResult -> {
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success and leads on to the share popup; every
                    // other status shows a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        showSharePop(shareId);
                    } else
                        showToast("支付失败");
                });
                break;
        }
    }

    //微信
    private void payWxApi(UserPayOrderVo.WeChatReturnBean bean) {
        // The app id comes from the WeChat platform entry in the share configuration.
        IWXAPI api = WXAPIFactory.createWXAPI(getBaseActivity(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
        if (!api.isWXAppInstalled()) {
            showToast("请安装微信客户端");
            return;
        }
        // Payment continues only when the installed WeChat reports an API level at or above this
        // threshold.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            showToast("微信版本过低");
            return;
        }
        PayReq request = new PayReq();
        request.appId = bean.appId;
        request.partnerId = bean.mchId;    //商户号
        request.prepayId = bean.prepayId;        //预支付订单号
        request.nonceStr = bean.nonceStr;    //随机字符串
        request.timeStamp = bean.timestamp;    //时间戳
        request.packageValue = bean.packages;    //扩展字段
        request.sign = bean.paySign;
        // sendReq only reports whether the request was dispatched. The payment outcome arrives
        // later through onEventBusListener.
        boolean b = api.sendReq(request);
        if (!b) showToast("支付失败");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeFragment event) {
        // Only events of type "wxBaseResp" are handled. Their payload is taken to be a WeChat
        // BaseResp.
        if (event.getType().equals("wxBaseResp")) {
            BaseResp resp = (BaseResp) event.getObject();
            onWeChatPayFinish(resp);
        }
    }

    /**
     * 微信支付结果处理
     *
     * @param baseResp
     */
    private void onWeChatPayFinish(BaseResp baseResp) {
        // errCode 0 means success and opens the share popup, -1 is an error, -2 is a cancel, and
        // any other code shows an unknown-error toast.
        switch (baseResp.errCode) {
            case 0://成功
                showToast("支付成功");
                showSharePop(shareId);
                break;
            case -1://错误
                showToast("支付失败");
                break;
            case -2://取消
                showToast("支付取消");
                break;
            default:
                showToast("未知的错误");
        }
    }


}
