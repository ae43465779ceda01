/*
 * Shows the current parking bill for the plate passed in the host activity's intent and lets the
 * user pay it. onCreate reads the plate, loadData asks VehicleFeePayAppointer for the bill, and
 * the result is both cached in mHKCarBillVo and written into the text views. The submit button
 * opens a PaymentPopup built from the cached bill, and choosing a pay way launches the payment
 * activity with request code 200. A RESULT_OK reply to that request code closes the host activity.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.HKCarBillVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class VehicleFeePayFragment extends ParkBaseFragment {
    private TextView tv_plate_no, tv_visit_flag, tv_parkname, tv_park_time,tv_cost,tv_parktime;
    private Button btn_submit;
    /**
     * Null until a bill has loaded; the submit button and the pay callback both read it, so
     * payment can only start after loadData succeeded.
     */
    private HKCarBillVo mHKCarBillVo;

    private VehicleFeePayAppointer appointer = new VehicleFeePayAppointer(this);

    public static VehicleFeePayFragment newInstance() {
        return new VehicleFeePayFragment();
    }

    private String carNum;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plate comes from the host activity's intent extra "KEY_CONTENT" and is read here so
        // it is set before loadData sends it.
        carNum = getBaseActivity().getIntent().getStringExtra("KEY_CONTENT");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it and passed to the base onCreateView in place
        // of the container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_vehicle_fee_pay, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_plate_no = Views.find(view, R.id.tv_plate_no);
        tv_visit_flag = Views.find(view, R.id.tv_visit_flag);
        // The visit flag is hidden unconditionally on this screen.
        tv_visit_flag.setVisibility(View.GONE);
        tv_parkname = Views.find(view, R.id.tv_parkname);
        tv_park_time = Views.find(view, R.id.tv_park_time);
        tv_parktime = Views.find(view, R.id.tv_parktime);
        tv_cost = Views.find(view, R.id.tv_cost);
        btn_submit = Views.find(view, R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the bill arrives, or after a failed load, does nothing.
                if(mHKCarBillVo == null){
                    return;
                }
                // The bill's billSyscode becomes the popup's order number and supposeCost its
                // price, as strings exactly as received.
                showPaymentPop(mHKCarBillVo.billSyscode,mHKCarBillVo.supposeCost);

            }
        });
    }

    private void showPaymentPop(String orderNo, String price) {
        AddOrderResp addOrderResp = new AddOrderResp();

        addOrderResp.orderNo = orderNo;
        addOrderResp.price = price;
        new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new PaymentPopup(getBaseActivity(), addOrderResp,
                        new PaymentPopup.OnPaymentListener() {
                            @Override
                            public void onPay(int payWay) {
                                PayOrderReq payOrderReq = new PayOrderReq();
                                // The payment request uses parkRecordId as its order id, not the
                                // billSyscode shown in the popup.
                                payOrderReq.orderId = mHKCarBillVo.parkRecordId;
                                payOrderReq.payWay = payWay;
                                payOrderReq.type = 6;
                                // Request code 200 must match the check in onActivityResult for
                                // the screen to close after paying.
                                AppPageDispatch.beginPaymentActivity(VehicleFeePayFragment.this, PaymentBean.getCarCardOrder(payOrderReq), 200);
                            }
                        }))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled payment, keeps the screen open with the bill
        // still cached.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
           getBaseActivity().finish();
        }
    }

    @Override
    public void loadData() {
        appointer.user_queryHKCarBill(carNum, new OnResponseCallback() {
            @Override
            public void onResponse(Object... args) {
                // args[0] is the HKCarBillVo passed by the appointer from getResult.
                HKCarBillVo hkCarBillVo= (HKCarBillVo) args[0];
                mHKCarBillVo = hkCarBillVo;
                setResult(hkCarBillVo);
            }
        });
    }

    private void setResult(HKCarBillVo bean) {
        tv_plate_no.setText(bean.plateNo);
        tv_parkname.setText(bean.parkName);
        tv_park_time.setText(bean.enterTime);
        // Delay time gets a minutes suffix and the cost a currency suffix, so a delayTime of 30
        // shows as "30分钟".
        tv_parktime.setText(bean.delayTime+"分钟");
        tv_cost.setText(bean.supposeCost+"元");

    }

    /**
     * Shows a shadowed success popup over the host activity.
     */
    public void showPopSuccess(){
        VistorSuccessPopup vistorSuccessPopup = new VistorSuccessPopup(getBaseActivity());
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(vistorSuccessPopup)
                .show();
    }


}
