/*
 * Runs one payment and reports the outcome to the caller as the activity result extra
 * "paySuccess". It reads two possible intent extras. KEY_ORDER_BEAN is a ready order paid at once
 * with KEY_PAYWAY. KEY_BEAN is a PaymentBean whose PayOrderReq is first submitted through
 * PaymentAppointer, then paid with the request's payWay. beginPay sends payWay 1 straight to
 * success, 2 to WeChat, 3 to Alipay and anything else to failure. The Alipay result comes back
 * through a listener, and the WeChat result through an EventBus event of type "wxBaseResp".
 * paySuccess and payFail both finish the host activity after setting the result.
 */
package com.telvivo.jinxin.park.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.alipay.AlipayUtil;
import com.telvivo.jinxin.park.alipay.PayResult;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.event.EventPayTypeFragment;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.UserPayOrderVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentFragment extends ParkBaseFragment {
    /**
     * Created with this fragment and released in onDestroy.
     */
    private PaymentAppointer appointer = new PaymentAppointer(this);
    private UserPayOrderVo orderVo;
    private int payWay;
    private PaymentBean mPaymentBean;
    private int mUiType;

    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Serializable bean = getBaseActivity().getIntent().getSerializableExtra("KEY_ORDER_BEAN");
        if (null != bean) {
            // Without KEY_PAYWAY the ready order defaults to payWay 2, the WeChat branch of
            // beginPay.
            payWay = getBaseActivity().getIntent().getIntExtra("KEY_PAYWAY", 2);
            orderVo = (UserPayOrderVo) bean;
        }

        Serializable object = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (null != object) {
            mPaymentBean = (PaymentBean) object;
            // orderUiType selects the branch in loadData and paySuccess.
            mUiType = mPaymentBean.orderUiType;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_payment, container, false), savedInstanceState);
    }

    @Override
    public void loadData() {
        // A ready order takes priority; if both extras are present, the PaymentBean is ignored.
        if (orderVo != null) {
            beginPay(payWay, orderVo);
            return;
        }
        // With neither extra, the activity finishes without setting a result, so the caller
        // receives the default canceled result with no data.
        if (mPaymentBean == null) {
            showToast("无效的支付订单");
            getBaseActivity().finish();
            return;
        }
        visibleLoading();
        // Types 1, 2 and 3 each submit the PayOrderReq and pay with the request's own payWay, not
        // the payWay field; for any other type no request is sent.
        if (mUiType == 1) {
            PayOrderReq req = (PayOrderReq) mPaymentBean.model;
            appointer.user_payOrder(req, new OnResponseCallback() {
                @Override
                public void onResponse(Object... objects) {
                    UserPayOrderVo param = (UserPayOrderVo) objects[0];
                    beginPay(req.payWay, param);
                }
            });
        }
        else if (mUiType == 2) {
            PayOrderReq req = (PayOrderReq) mPaymentBean.model;
            appointer.user_payOrder(req, new OnResponseCallback() {
                @Override
                public void onResponse(Object... objects) {
                    UserPayOrderVo param = (UserPayOrderVo) objects[0];
                    beginPay(req.payWay, param);
                }
            });
        }
        else if (mUiType == 3) {
            PayOrderReq req = (PayOrderReq) mPaymentBean.model;
            appointer.user_payOrder(req, new OnResponseCallback() {
                @Override
                public void onResponse(Object... objects) {
                    UserPayOrderVo param = (UserPayOrderVo) objects[0];
                    beginPay(req.payWay, param);
                }
            });
        }
    }

    public void beginPay(int payWay, UserPayOrderVo orderVo) {
        // payWay 1 reports success immediately without contacting any payment app, and orderVo is
        // not read.
        if (payWay == 1) {
            paySuccess();
        }
        // 微信支付
        else if (payWay == 2) {
            if (null == orderVo || orderVo.weChatReturnVo == null) {
                payFail();
                return;
            }
            payWxApi(orderVo.weChatReturnVo);
        }
        // 支付宝支付
        else if (payWay == 3) {
            if (null == orderVo || orderVo.aliPayReturnVo == null) {
                payFail();
                return;
            }
            // Alipay is given only the server-signed orderString from the response.
            payAlipay(orderVo.aliPayReturnVo.orderString);
        } else {
            payFail();
        }
    }

    @Override
    protected void initView(View rootView) {
    }

    private void payAlipay(String orderInfo) {
        new AlipayUtil(getBaseActivity()).payAlipay(orderInfo, new AlipayUtil.OnPayResultListener() {
            @Override
            public void onResult(PayResult payResult) {
                // Only the status "9000" counts as success; any other value, including null, takes
                // the failure path.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    showToast("支付成功");
                    paySuccess();
                } else {
                    showToast("支付失败");
                    payFail();
                }
            }
        });
    }

    /**
     * Created on first WeChat payment and reused for later ones.
     */
    private IWXAPI wechatApi;

    private void payWxApi(UserPayOrderVo.WeChatReturnBean orderVO) {
        if (wechatApi == null) {
            // The app id comes from the WeChat platform entry in the social-share configuration.
            wechatApi = WXAPIFactory.createWXAPI(getBaseActivity(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
        }
        if (!wechatApi.isWXAppInstalled()) {
            showToast("请安装微信客户端");
            payFail();
            return;
        }
        // 微信支付所需的最低 SDK 版本
        boolean wxPaySupported = wechatApi.getWXAppSupportAPI() >= 570425345;
        if (!wxPaySupported) {
            showToast("微信版本过低");
            payFail();
            return;
        }

        // Fields are copied from the server response; the server's mchId becomes partnerId, and
        // packages becomes packageValue.
        PayReq req = new PayReq();
        req.appId = orderVO.appId;
        req.partnerId = orderVO.mchId;
        req.prepayId = orderVO.prepayId;
        req.nonceStr = orderVO.nonceStr;
        req.timeStamp = orderVO.timestamp;
        req.packageValue = orderVO.packages;
        req.sign = orderVO.paySign;
        // A true return only means the request was handed to WeChat. The fragment stays open until
        // onEventBusListener delivers the result.
        boolean isSend = wechatApi.sendReq(req);
        if (!isSend) {
            showToast("支付失败");
            payFail();
        }
    }

    /**
     * The result is RESULT_OK with paySuccess true for every mUiType.
     */
    private void paySuccess() {
        if (mUiType == 1) {
            Intent intent = new Intent();
            intent.putExtra("paySuccess", true);
            getBaseActivity().setResult(Activity.RESULT_OK, intent);
        }
        else if (mUiType == 2) {
            Intent intent = new Intent();
            intent.putExtra("paySuccess", true);
            getBaseActivity().setResult(Activity.RESULT_OK, intent);
        }
        else if (mUiType == 3) {
            Intent intent = new Intent();
            intent.putExtra("paySuccess", true);
            getBaseActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("paySuccess", true);
            getBaseActivity().setResult(Activity.RESULT_OK, intent);
        }
        getBaseActivity().finish();
    }

    /**
     * Any failure or cancel returns RESULT_CANCELED with paySuccess false and closes the screen.
     */
    private void payFail() {
        Intent intent = new Intent();
        intent.putExtra("paySuccess", false);
        getBaseActivity().setResult(Activity.RESULT_CANCELED, intent);
        getBaseActivity().finish();
    }

    private void onWeChatPayFinish(BaseResp resp) {
        // errCode 0 is success; -2 shows a cancel toast, and -1 and all other codes show a failure
        // toast. Every non-zero code ends in payFail.
        switch (resp.errCode) {
            case 0:// 支付成功
                showToast("支付成功");
                paySuccess();
                break;
            case -1:
                showToast("支付失败");
                payFail();
                break;
            case -2:
                showToast("支付取消");
                payFail();
                break;
            default:
                showToast("支付失败");
                payFail();
                break;
        }
    }

    /**
     * Delivered on the main thread, so paySuccess and payFail can finish the activity directly;
     * events of other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPayTypeFragment eventFragment) {
        if (eventFragment.getType().equals("wxBaseResp")) {
            onWeChatPayFinish((BaseResp) eventFragment.getObject());
        }
    }

    /**
     * Called by PaymentAppointer on any request failure; finishes without setting a result, so the
     * caller receives the default canceled result.
     */
    public void setErrorAndClose() {
        getBaseActivity().finish();
    }

}
