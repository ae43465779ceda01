/*
 * Shows the user's parking cards in four sections (month, quarter, year and owner) and turns a tap
 * on a card row into a trip to the card payment screen. onResume asks the appointer for the cards,
 * and respCard rebuilds every section from the list it receives, with getViewInfo building one row
 * per card. A recharge or bind tap first fetches the user's bound cars through the appointer. With
 * no cars it offers a prompt leading to vehicle management; otherwise it fills a CarCardVipReq
 * from the card and the cars and opens the payment activity.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.req.CarCardVipReq;
import com.telvivo.jinxin.park.model.network.resp.CarVipVo;
import com.telvivo.jinxin.park.model.network.resp.CarVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.ui.dialog.VistorSuccessPopup;
import com.telvivo.jinxin.park.utils.CalendarUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VehicleMineListFragment extends ParkBaseFragment {
    private LinearLayout ll_month;
    private LinearLayout ll_quarter;
    private LinearLayout ll_year;
    private LinearLayout ll_yezhu;
    private LinearLayout ll_month_addview;
    private LinearLayout ll_quarter_addview;
    private LinearLayout ll_year_addview;
    private LinearLayout ll_yezhu_addview;
    private TextView tv_yezhu_breaf;
    private TextView tv_bind;

    private VehicleMineListAppointer appointer;

    {
        // Created in an instance initializer, so the appointer exists before any lifecycle
        // callback, including the onResume query.
        appointer = new VehicleMineListAppointer(this);
    }

    public static VehicleMineListFragment newInstance() {
        VehicleMineListFragment fragment = new VehicleMineListFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to this fragment from another
        // screen fetches the cards again.
        appointer.user_queryMyRightCard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_mine_list, container, false);
        // The inflated layout is passed to the base class in the container argument's place.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        ll_month = Views.find(rootView, R.id.ll_month);
        ll_month_addview = Views.find(rootView, R.id.ll_month_addview);

        ll_quarter = Views.find(rootView, R.id.ll_quarter);
        ll_quarter_addview = Views.find(rootView, R.id.ll_quarter_addview);

        ll_year = Views.find(rootView, R.id.ll_year);
        ll_year_addview = Views.find(rootView, R.id.ll_year_addview);

        ll_yezhu = Views.find(rootView, R.id.ll_yezhu);
        ll_yezhu_addview = Views.find(rootView, R.id.ll_yezhu_addview);
        tv_yezhu_breaf = Views.find(rootView, R.id.tv_yezhu_breaf);
        tv_bind = Views.find(rootView, R.id.tv_bind);

    }

    @Override
    public void loadData() {
        visibleLoading();
        // All sections start hidden and reappear only when respCard finds at least one card of
        // that type.
        initGone();

    }

    private void initGone() {
        ll_month.setVisibility(View.GONE);
        ll_quarter.setVisibility(View.GONE);
        ll_year.setVisibility(View.GONE);
        ll_yezhu.setVisibility(View.GONE);
    }

    /**
     * A null list leaves the screen untouched, while an empty list hides all four sections. Cards
     * are bucketed by cardType, and any cardType outside 0 to 3 is dropped. For types [0, 3, 3],
     * the month section gets one row with a recharge button, and the owner section gets two rows
     * where only the first has one.
     */
    public void respCard(final List<CarVipVo> data) {
        if (data == null) return;
        initGone();
        List<CarVipVo> ll_monthList = new ArrayList<>();
        List<CarVipVo> ll_quarterList = new ArrayList<>();
        List<CarVipVo> ll_yearList = new ArrayList<>();
        List<CarVipVo> ll_yezhuList = new ArrayList<>();

        for (CarVipVo vo : data) {
            if (vo.cardType == 0) {
                ll_monthList.add(vo);
                continue;
            }
            if (vo.cardType == 1) {
                ll_quarterList.add(vo);
                continue;
            }
            if (vo.cardType == 2) {
                ll_yearList.add(vo);
                continue;
            }
            if (vo.cardType == 3) {
                ll_yezhuList.add(vo);
                continue;
            }
        }
        if (ll_monthList.size() > 0) {
            ll_month.setVisibility(View.VISIBLE);
            // Clearing happens only for sections that received cards. A section with no cards this
            // time is hidden but keeps its old rows.
            ll_month_addview.removeAllViews();
            for (CarVipVo cvv : ll_monthList) {
                // Each listener captures its own loop variable, so every row's recharge opens
                // payment for that row's card.
                ll_month_addview.addView(getViewInfo(cvv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beginCarPay(cvv);
                    }
                }));
            }
        }
        if (ll_quarterList.size() > 0) {
            ll_quarter.setVisibility(View.VISIBLE);
            ll_quarter_addview.removeAllViews();
            for (CarVipVo vo : ll_quarterList) {
                ll_quarter_addview.addView(getViewInfo(vo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beginCarPay(vo);
                    }
                }));
            }
        }

        if (ll_yearList.size() > 0) {
            ll_year.setVisibility(View.VISIBLE);
            ll_year_addview.removeAllViews();
            for (CarVipVo vo : ll_yearList) {
                ll_year_addview.addView(getViewInfo(vo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        beginCarPay(vo);
                    }
                }));
            }
        }

        if (ll_yezhuList.size() > 0) {
            ll_yezhu.setVisibility(View.VISIBLE);
            ll_yezhu_addview.removeAllViews();
            for (CarVipVo vo : ll_yezhuList) {
                // only the first owner card gets the recharge and bind actions
                if (ll_yezhuList.indexOf(vo) == 0) {
                    ll_yezhu_addview.addView(getViewInfo(vo, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginCarPay(vo);
                        }
                    }));
                    // The shared bind button always acts on the first owner card. If a later
                    // response has no owner cards, the button keeps the listener from the earlier
                    // response.
                    tv_bind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginCarBind(vo);
                        }
                    });
                } else {
                    // A null listener makes getViewInfo hide the row's recharge button.
                    ll_yezhu_addview.addView(getViewInfo(vo, null));
                }
            }

        }

    }

    /**
     * Inflates one detached row. It resets every optional label to hidden and then shows only what
     * the card supports. The plate comes from the first entry of carNum, so an empty carNum list
     * throws here.
     */
    private View getViewInfo(CarVipVo bean, View.OnClickListener listener) {
        View view = View.inflate(getContext(), R.layout.item_vehicle_mine_list_pad, null);
        TextView tv_car_plate = Views.find(view, R.id.tv_car_plate);
        TextView tv_helppay = Views.find(view, R.id.tv_helppay);
        TextView tv_yezhu = Views.find(view, R.id.tv_yezhu);
        TextView tv_card_type = Views.find(view, R.id.tv_card_type);
        TextView tv_daoqi = Views.find(view, R.id.tv_daoqi);
        TextView tv_time = Views.find(view, R.id.tv_time);
        TextView tv_time_end = Views.find(view, R.id.tv_time_end);
        TextView tv_recharge = Views.find(view, R.id.tv_recharge);
        tv_helppay.setVisibility(View.GONE);
        tv_yezhu.setVisibility(View.GONE);
        tv_card_type.setVisibility(View.GONE);
        tv_daoqi.setVisibility(View.GONE);
        tv_time_end.setVisibility(View.GONE);
        // The recharge button is visible exactly when a listener is supplied, which lets respCard
        // show it on some owner cards and not others.
        tv_recharge.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        tv_recharge.setOnClickListener(listener);
        tv_car_plate.setText(bean.carNum.get(0));
        Date endDate = DateUtil.StrToDate2(bean.endDate);
        // The end date is reformatted as yyyy-MM-dd followed by an expiry suffix.
        tv_time.setText(DateUtil.DateToStr(endDate, "yyyy-MM-dd") + "到期");
        // The server's sentence and its label appear only when the card ends within 7 days and the
        // sentence is non-empty. For example, an end date 3 days away gives 3 and shows them,
        // while 30 days away keeps them hidden.
        int differDays = CalendarUtils.getDayBetweenDates(new Date(), endDate);
        if (differDays <= 7) {
            tv_time_end.setText(bean.sentence);
            tv_time_end.setVisibility(TextUtils.isEmpty(bean.sentence) ? View.GONE : View.VISIBLE);
            tv_daoqi.setVisibility(TextUtils.isEmpty(bean.sentence) ? View.GONE : View.VISIBLE);
        }
        // Types 0 to 2 get a text label for the card period, while type 3 shows the separate owner
        // badge instead.
        if (bean.cardType == 0) {
            tv_card_type.setVisibility(View.VISIBLE);
            tv_card_type.setText("月卡");
        } else if (bean.cardType == 1) {
            tv_card_type.setVisibility(View.VISIBLE);
            tv_card_type.setText("季卡");
        } else if (bean.cardType == 2) {
            tv_card_type.setVisibility(View.VISIBLE);
            tv_card_type.setText("年卡");
        } else if (bean.cardType == 3) {
            tv_yezhu.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Matches the card's first plate against the user's bound cars by num. Without a match it
     * shows a toast and stops. With a match it builds the payment request. Owner cards (type 3)
     * send every bound car, and other types send only the matched one.
     */
    private void beginCarPay(final CarVipVo carVip) {
        appointer.user_queryMyBindCarExcludeHelp(new OnResponseCallback() {
            @Override
            public void onResponse(Object... data) {
                // Assumes the appointer passes the car list as the first argument. A different
                // type there would fail this unchecked cast at runtime.
                List<CarVo> carList = (List<CarVo>) data[0];
                if (carList == null || carList.size() == 0) {
                    showAlertAddPlate();
                } else {
                    CarVo carpay = null;
                    for (CarVo vo : carList) {
                        if (vo.num.equals(carVip.carNum.get(0))) {
                            carpay = vo;
                            break;
                        }
                    }
                    if (carpay == null) {
                        showToast("停车卡里未有此车牌！");
                        return;
                    }
                    final List<CarVo> list = new ArrayList<>();
                    list.add(carpay);

                    CarCardVipReq req = new CarCardVipReq();
                    req.cardId = carVip.cardId;
                    req.cardType = carVip.cardType;
                    // The recharge flag is the inverse of isShowReCharge. A value of 0 gives 1,
                    // and any other value, such as 1 or 2, gives 0.
                    req.isReCharge = carVip.isShowReCharge == 0 ? 1 : 0;
                    req.price = carVip.price;
                    req.endDate = carVip.endDate;
                    req.carList = carVip.cardType == 3 ? carList : list;
                    AppPageDispatch.beginVehicleCardPayActivity(getBaseActivity(), req);

                }
            }
        });
    }

    /**
     * Same flow as beginCarPay without plate matching. It marks the request as a rebind and always
     * sends the full bound car list.
     */
    private void beginCarBind(final CarVipVo carVip) {
        appointer.user_queryMyBindCarExcludeHelp(new OnResponseCallback() {
            @Override
            public void onResponse(Object... data) {
                List<CarVo> carList = (List<CarVo>) data[0];
                if (carList == null || carList.size() == 0) {
                    showAlertAddPlate();
                } else {

                    CarCardVipReq req = new CarCardVipReq();
                    req.cardId = carVip.cardId;
                    req.cardType = carVip.cardType;
                    req.isReBind = 1;
                    req.isReCharge = carVip.isShowReCharge == 0 ? 1 : 0;
                    req.price = carVip.price;
                    req.endDate = carVip.endDate;
                    req.carList = carList;
                    AppPageDispatch.beginVehicleCardPayActivity(getBaseActivity(), req);

                }
            }
        });
    }

    /**
     * A confirm-only popup over a shadowed background. Confirming opens the vehicle management
     * list so the user can add a car before paying or binding.
     */
    private void showAlertAddPlate() {
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.content = "您当前未绑定车辆，前去添加？";
        configure.confirm = "确定";
        configure.confirmColorRes = R.color.colorAccent;
        configure.isOnlyConfirm = true;
        BasePopupView  basePopupView=new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .asCustom(new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        AppPageDispatch.beginVehicleMgrListActivity(getBaseActivity());
                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                }));
        basePopupView.show();
    }

    public void showPopSuccess() {
        BasePopupView  basePopupView=new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new VistorSuccessPopup(getBaseActivity()));
        basePopupView.show();
    }
}
