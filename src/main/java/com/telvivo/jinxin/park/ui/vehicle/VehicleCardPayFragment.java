/*
 * Drives the screen that buys, renews or binds a parking card. onCreate reads a CarCardVipReq from
 * the host activity's KEY_BEAN extra. loadData uses that request's flags and cardType to set the
 * title, card label and car list, and calls setDateEnd to compute and show the end date in
 * mDateEnd. submit either binds the selected car through the appointer, or builds a
 * CarCardChargeReq, has the appointer create an order and opens PaymentPopup. Picking a payment
 * way starts the payment activity with request code 200, and a RESULT_OK reply closes the screen.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.PaymentBean;
import com.telvivo.jinxin.park.model.network.req.CarCardChargeReq;
import com.telvivo.jinxin.park.model.network.req.CarCardVipReq;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.telvivo.jinxin.park.model.network.resp.CardOrderVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.PaymentPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.ui.vehicle.adapter.RecycleCarPlateAdapter;
import com.telvivo.jinxin.park.utils.CalendarUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class VehicleCardPayFragment extends ParkBaseFragment {
    private VehicleCardPayAppointer appointer;
    private RecycleCarPlateAdapter mAdapter;
    private TextView tv_card_type;
    private TextView tv_breaf;
    private RecyclerView recycler_view_car;
    private TextView tv_date_end;
    private TextView tv_price;
    private TextView tv_owner;
    private Button btn_submit;
    /**
     * Null when the intent has no KEY_BEAN. In that case loadData stops after hiding tv_owner, and
     * submit does nothing.
     */
    private CarCardVipReq mReq;

    /**
     * Set only by setDateEnd, which loadData calls. It stays null when cardType is outside 0 to 3.
     * submit formats it into the order's endDate.
     */
    private Date mDateEnd;

    public VehicleCardPayFragment() {
        // The appointer is bound to this instance, so every request reports back to this fragment.
        appointer = new VehicleCardPayAppointer(this);
    }

    public static VehicleCardPayFragment newInstance() {
        return new VehicleCardPayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getBaseActivity().getIntent();
        // The extra is cast without a type check, so any Serializable other than CarCardVipReq
        // throws ClassCastException here.
        Serializable bean = intent.getSerializableExtra("KEY_BEAN");
        if (null != bean) {
            mReq = (CarCardVipReq) bean;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_card_pay, container, false);
        // The inflated layout is handed to the base onCreateView as its container rather than
        // returned directly.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_card_type = (TextView) Views.find(view, R.id.tv_card_type);
        tv_breaf = (TextView) Views.find(view, R.id.tv_breaf);
        recycler_view_car = (RecyclerView) Views.find(view, R.id.recycler_view_car);
        tv_date_end = (TextView) Views.find(view, R.id.tv_date_end);
        tv_price = (TextView) Views.find(view, R.id.tv_price);
        tv_owner = (TextView) Views.find(view, R.id.tv_owner);
        btn_submit = (Button) Views.find(view, R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The adapter is attached to recycler_view_car. submit later reads the chosen car from it
        // through getSelectId.
        mAdapter = new RecycleCarPlateAdapter(getBaseActivity(), recycler_view_car);
    }

    @Override
    public void loadData() {
        // Hidden by default; it is shown again only for an owner card that is not being rebound.
        tv_owner.setVisibility(View.GONE);
        if (null == mReq) {
            return;
        }
        if (1 == mReq.isReCharge) {
            getBaseActivity().setToolBarTitle("续费停车卡");
        } else {
            getBaseActivity().setToolBarTitle("购买停车卡");
        }
        // Checked after the renewal flag, so when both flags are 1 the binding title is the one
        // that stays.
        if (1 == mReq.isReBind) {
            getBaseActivity().setToolBarTitle("绑定业主卡");
        }
        tv_breaf.setText("选择车辆");
        // cardType 0, 1 and 2 are the month, quarter and year cards and load the cars the same
        // way. Type 3 is the owner card and is the only one that passes true to setData.
        if (mReq.cardType == 0) {
            tv_card_type.setText("月卡");
            mAdapter.setData(mReq.carList, false);
        } else if (mReq.cardType == 1) {
            tv_card_type.setText("季卡");
            mAdapter.setData(mReq.carList, false);
        } else if (mReq.cardType == 2) {
            tv_card_type.setText("年卡");
            mAdapter.setData(mReq.carList, false);
        } else if (mReq.cardType == 3) {
            tv_owner.setVisibility(View.VISIBLE);
            if (1 == mReq.isReBind) {
                tv_owner.setVisibility(View.GONE);
                btn_submit.setText("确认绑定");
            }
            tv_card_type.setText("业主卡");
            tv_breaf.setText("选择车辆（您可绑定三个业主车辆）");
            mAdapter.setData(mReq.carList, true);
        }
        // Safe to call here because the null check on mReq has already returned.
        setDateEnd();
        tv_price.setText(mReq.price + "元");
    }

    // 提交：绑定、续费或购买
    private void submit() {
        if (null == mReq) {
            return;
        }
        // The binding path needs a selected car and no payment. It sends mReq.cardId as the record
        // and closes the screen after the success toast.
        if (1 == mReq.isReBind) {
            if (TextUtils.isEmpty(mAdapter.getSelectId())) {
                showToast("请选择车辆（您可绑定三个业主车辆）");
                return;
            }
            appointer.editRightCardRecord(mReq.cardId, mAdapter.getSelectId(), new OnResponseCallback() {
                @Override
                public void onResponse(Object... objects) {
                    showToast("业主卡绑定成功");
                    getBaseActivity().finish();
                }
            });
            return;
        }

        CarCardChargeReq req = new CarCardChargeReq();
        // recordId and cardId both take mReq.cardId.
        req.recordId = mReq.cardId;
        req.cardId = mReq.cardId;
        req.carId = mAdapter.getSelectId();
        // Fixed at 1 for creating the order. The way the user actually picks in PaymentPopup is
        // sent later in PayOrderReq.
        req.payWay = 1;
        req.fee = mReq.price;
        req.endDate = DateUtil.DateToStr(mDateEnd,"yyyy-MM-dd HH:mm:ss");
        req.type = mReq.cardType;
        // The request is built before this check, but nothing is sent until a car is selected.
        if (TextUtils.isEmpty(req.carId)) {
            showToast("请选择车辆");
            return;
        }

        if (mReq.isReCharge == 1) {
            // 续费
            appointer.rechargeRightCardRecord(req, new OnResponseCallback() {
                @Override
                public void onResponse(Object... objects) {
                    // objects[0] as CardOrderVo
                    CardOrderVo bean = (CardOrderVo) objects[0];
                    // The flag is stored on the returned order so that showPaymentPop can choose
                    // payment type 4 for a renewal. The purchase path sets 0, which gives type 3.
                    bean.isReCharge = 1;
                    showPaymentPop(bean);
                }
            });
        } else {
            // 购买
            appointer.addRightCardRecord(req, new OnResponseCallback() {
                @Override
                public void onResponse(Object... objects) {
                    // objects[0] as CardOrderVo
                    CardOrderVo bean = (CardOrderVo) objects[0];
                    bean.isReCharge = 0;
                    showPaymentPop(bean);
                }
            });
        }
    }

    /**
     * Computes the new end date from cardType and the card's current endDate, stores it in
     * mDateEnd and displays it. With no current end date, the period is counted from today. If the
     * current end date is past, the period also counts from today. Otherwise it counts from the
     * old end date, so a renewal builds on the remaining time.
     */
    private void setDateEnd() {
        int type = mReq.cardType;

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // Hour, minute and second are zeroed but milliseconds are not. An endDate of exactly
        // today's midnight therefore counts as expired unless the millisecond field happens to be
        // 0.
        Date dateNow = c.getTime();

        if (TextUtils.isEmpty(mReq.endDate)) {
            if (type == 0) {
                // 月卡
                mDateEnd = CalendarUtils.getMonthOfYear(c);
            } else if (type == 1) {
                // 季卡
                mDateEnd = CalendarUtils.getQuarterOfYear(c);
            } else if (type == 2) {
                // 年卡
                mDateEnd = CalendarUtils.getOneOfYear(c);
            } else if (type == 3) {
                // 业主卡
                int isReBind = mReq.isReBind;
                // A new owner card takes the one-year helper whether or not isReBind is set.
                mDateEnd = CalendarUtils.getOneOfYear(c);
            }
        } else {
            Date date = DateUtil.StrToDate2(mReq.endDate);
            // Expired: the new period is computed from today via c, not from the old end date.
            if (dateNow.after(date)) {
                // 过期了，按照当前时间
                if (type == 0) {
                    // 月卡
                    mDateEnd = CalendarUtils.getMonthOfYear(c);
                } else if (type == 1) {
                    // 季卡
                    mDateEnd = CalendarUtils.getQuarterOfYear(c);
                } else if (type == 2) {
                    // 年卡
                    mDateEnd = CalendarUtils.getOneOfYear(c);
                } else if (type == 3) {
                    // 业主卡
                    if (1 == mReq.isReBind) {
                        // Binding only changes the car, so the stored end date is shown unchanged.
                        mDateEnd = date; // 没有续费
                    } else {
                        mDateEnd = CalendarUtils.getOneOfYear(c);
                    }
                }
            } else {
                // 没过期，按照续费
                Calendar ca = Calendar.getInstance();
                // Not expired: the same helpers are applied to a calendar set to the existing end
                // date, so the result is derived from that date rather than today.
                ca.setTime(date);

                if (type == 0) {
                    // 月卡
                    mDateEnd = CalendarUtils.getMonthOfYear(ca);
                } else if (type == 1) {
                    // 季卡
                    mDateEnd = CalendarUtils.getQuarterOfYear(ca);
                } else if (type == 2) {
                    // 年卡
                    mDateEnd = CalendarUtils.getOneOfYear(ca);
                } else if (type == 3) {
                    // 业主卡
                    if (1 == mReq.isReBind) {
                        mDateEnd = date; // 没有续费
                    } else {
                        mDateEnd = CalendarUtils.getOneOfYear(ca);
                    }
                }
            }
        }

        // Only the date is shown, while submit sends mDateEnd with a time part.
        tv_date_end.setText(DateUtil.DateToStr(mDateEnd,"yyyy-MM-dd"));
    }

    /**
     * 显示支付弹窗
     * @param bean
     */
    private void showPaymentPop(CardOrderVo bean) {
        final AddOrderResp orderVo = new AddOrderResp();
        // The popup gets only the order number and price. bean keeps orderId, which onPay needs.
        orderVo.orderNo = bean.orderNo;
        orderVo.price = bean.price;

        // Dragging and touches outside do not dismiss the popup, so it stays up until its own
        // controls act.
        XPopup.Builder builder = new XPopup.Builder(getContext())
                .enableDrag(false)
                .hasShadowBg(true)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                });

        PaymentPopup popup = new PaymentPopup(getBaseActivity(), orderVo, new PaymentPopup.OnPaymentListener() {
            @Override
            public void onPay(int payWay) {
                PayOrderReq payOrderReq = new PayOrderReq();
                payOrderReq.orderId = bean.orderId;
                payOrderReq.payWay = payWay;
                // Payment type 4 marks a card renewal and 3 a purchase, using the flag set in
                // submit. The request code 200 is matched in onActivityResult.
                payOrderReq.type = bean.isReCharge == 1 ? 4 : 3;
                PaymentBean paymentBean = PaymentBean.getCarCardOrder(payOrderReq);
                AppPageDispatch.beginPaymentActivity(VehicleCardPayFragment.this, paymentBean, 200);
            }
        });

        builder.asCustom(popup).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the payment activity closes the screen. A cancel leaves
        // the user on this page with the popup state as it was.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            getBaseActivity().finish();
        }
    }

    /**
     * Shows VistorSuccessPopup over a shadowed background. Unlike the payment popup, it sets no
     * drag or outside-touch options.
     */
    public void showPopSuccess() {
        XPopup.Builder builder = new XPopup.Builder(getContext())
                .hasShadowBg(true);

        VistorSuccessPopup popup = new VistorSuccessPopup(getBaseActivity());
        builder.asCustom(popup).show();
    }
}
