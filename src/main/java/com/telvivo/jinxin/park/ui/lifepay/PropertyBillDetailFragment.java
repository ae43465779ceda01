/*
 * Shows the detail of one property-fee bill and lets the user pay it. The bill id comes from the
 * host activity's intent in onCreate. loadData clears the screen and asks the appointer for the
 * bill, and the appointer hands the result back through respPaymentInfo. That method builds rows
 * and chooses the buttons according to the bill status. Paying opens a PaymentPopup and then a
 * payment activity with request code 200. A successful result comes back to onActivityResult,
 * which refreshes the list elsewhere through the event bus and reloads this bill.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.ServicePaymentVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class PropertyBillDetailFragment extends ParkBaseFragment {

    private TextView tv_year;
    private TextView tv_price;
    private TextView tv_info_alert;
    private TextView tv_submit;

    private LinearLayout ll_title_custom;
    private LinearLayout ll_addview;

    private LinearLayoutManager linearLayoutManager;
    private int mStatusbarHeight;
    /**
     * Bill id used both to load the bill and as the orderId of the pay request.
     */
    private int mId;
    private ServicePaymentVo mServicePaymentVo;

    /**
     * Built at field initialisation with a reference to this fragment and released in onDestroy.
     */
    private PropertyBillDetailAppointer appointer = new PropertyBillDetailAppointer(this);

    public static PropertyBillDetailFragment newInstance() {
        return new PropertyBillDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read from the host activity's intent rather than fragment arguments; if the
        // extra is missing it stays 0.
        mId = getBaseActivity().getIntent().getIntExtra("key_id",0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup flContainer = (ViewGroup) inflater.inflate(R.layout.fragment_property_bill_detail, container, false);
        // The inflated layout is passed to the base class as the container instead of being
        // returned directly, so the view the base returns becomes this fragment's root.
        return super.onCreateView(inflater, flContainer, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        ll_addview = (LinearLayout) Views.find(rootView,R.id.ll_addview);
        tv_year = (TextView) Views.find(rootView, R.id.tv_year);
        tv_price = (TextView) Views.find(rootView, R.id.tv_price);
        tv_info_alert = (TextView) Views.find(rootView, R.id.tv_info_alert);
        tv_submit = (TextView) Views.find(rootView, R.id.tv_submit);

        ll_title_custom = (LinearLayout) Views.find(rootView, R.id.ll_title_custom);

        Views.find(rootView, R.id.tv_backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });
    }

    @Override
    public void loadData() {
        mStatusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity());
        // Top padding equal to the status bar height keeps the custom title bar from drawing under
        // the status bar.
        ll_title_custom.setPadding(0, mStatusbarHeight, 0, 0);

        // The warning, the pay button and earlier rows are cleared before the request, so stale
        // content from a previous load is not shown while waiting.
        tv_info_alert.setVisibility(View.GONE);
        tv_submit.setVisibility(View.GONE);
        ll_addview.removeAllViews();
        appointer.user_getListServicePaymentInfo(mId);
    }

    public void respPaymentInfo(ServicePaymentVo data){
        // A null response returns early and keeps whatever is on screen, which after loadData is
        // the cleared state.
        if (data == null){
            return;
        }
        mServicePaymentVo = data;
        // The same reset is repeated here because this method is also reached after the reload in
        // onActivityResult, which does not go through loadData.
        tv_info_alert.setVisibility(View.GONE);
        tv_submit.setVisibility(View.GONE);
        ll_addview.removeAllViews();

        // With year Y and monthRange "1-3", the title reads "Y年1-3月 物业费".
        tv_year.setText(data.year + "年" + data.monthRange + "月 物业费");
        tv_price.setText(data.fee + "元");

        // Status 1 shows the warning, the address, the optional last and expected times, and the
        // pay button. Status 2 shows the payment time and no button. Status 3 shows the failure
        // text and the pay button. Any other status leaves only the title and price.
        if (data.status == 1){
            tv_info_alert.setVisibility(View.VISIBLE);
            tv_info_alert.setText("请确保账户余额充足，避免缴费失败");
            // TextUtils.isEmpty is true for null or empty, so roomBuildingIdName is used whenever
            // roomBuildingName is absent.
            ll_addview.addView(getSubInfo("房屋地址",TextUtils.isEmpty(data.roomBuildingName) ? data.roomBuildingIdName : data.roomBuildingName));
            if (!TextUtils.isEmpty(data.lastPayTime))
                ll_addview.addView(getSubInfo("上次缴费时间",data.lastPayTime));
            if (!TextUtils.isEmpty(data.expectPayTime))
                ll_addview.addView(getSubInfo("预计扣款时间",data.expectPayTime));
            tv_submit.setVisibility(View.VISIBLE);
            // Each call sets a fresh listener that captures this response, replacing the one set
            // on an earlier load.
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaymentPop(TextUtils.isEmpty(data.roomBuildingName) ? data.roomBuildingIdName : data.roomBuildingName,data.fee);
                }
            });
        }else if (data.status == 2){
            ll_addview.addView(getSubInfo("房屋地址",TextUtils.isEmpty(data.roomBuildingName) ? data.roomBuildingIdName : data.roomBuildingName));
            if (!TextUtils.isEmpty(data.lastPayTime))
                ll_addview.addView(getSubInfo("上次缴费时间",data.lastPayTime));
            ll_addview.addView(getSubInfo("扣款时间",data.payTime));
        }else if (data.status == 3){
            ll_addview.addView(getSubInfo("房屋地址",TextUtils.isEmpty(data.roomBuildingName) ? data.roomBuildingIdName : data.roomBuildingName));
            if (!TextUtils.isEmpty(data.lastPayTime))
                ll_addview.addView(getSubInfo("上次缴费时间",data.lastPayTime));
            ll_addview.addView(getSubInfo2("扣款时间","缴费失败"));
            tv_submit.setVisibility(View.VISIBLE);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPaymentPop(TextUtils.isEmpty(data.roomBuildingName) ? data.roomBuildingIdName : data.roomBuildingName,data.fee);
                }
            });
        }
    }

    private View getSubInfo(String title,String info){
        // Inflated with no parent, so the row takes default layout params when it is added to
        // ll_addview.
        View view = View.inflate(getBaseActivity(), R.layout.item_property_bill_detail_sub,null);
        TextView tv_title = (TextView) Views.find(view,R.id.tv_title);
        TextView tv_info = (TextView) Views.find(view,R.id.tv_info);
        tv_title.setText(title);
        tv_info.setText(info);
        return view;
    }

    private View getSubInfo2(String title,String info){
        View view = View.inflate(getBaseActivity(), R.layout.item_property_bill_detail_sub,null);
        TextView tv_title = (TextView) Views.find(view,R.id.tv_title);
        TextView tv_info = (TextView) Views.find(view,R.id.tv_info);
        tv_title.setText(title);
        tv_info.setText(info);
        // Differs from getSubInfo only by the fixed text colour, which is used for the
        // failed-payment row.
        tv_info.setTextColor( Color.parseColor("#F05C47"));
        return view;
    }

    /**
     * The popup receives the address string in the orderNo field and the fee in the price field of
     * an AddOrderResp built only to carry these display values. Outside touches and dragging do
     * not close it, and its dismiss callback is empty.
     */
    private void showPaymentPop(String orderNo, String price) {
        AddOrderResp data = new AddOrderResp();
        data.orderNo = orderNo;
        data.price = price;
        new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new PaymentPopup(getBaseActivity(), data, new PaymentPopup.OnPaymentListener() {
                    @Override
                    public void onPay(int payWay) {
                        PayOrderReq payreq = new PayOrderReq();
                        // The request uses the bill id, the pay method chosen in the popup, and
                        // type 2. Request code 200 must match the check in onActivityResult.
                        payreq.orderId = mId;
                        payreq.payWay = payWay;
                        payreq.type = 2;
                        AppPageDispatch.beginPaymentActivity(PropertyBillDetailFragment.this, PaymentBean.getPropertyOrder(payreq), 200);
                    }
                }))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code passed to beginPaymentActivity. Only a successful payment
        // triggers the list refresh event and a reload of this bill.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            EventBusDispatch.sendServicePaymentList();
            appointer.user_getListServicePaymentInfo(mId);
        }
    }
}
