/*
 * Shows the signed-in user's renewable parking cards and the purchasable plans (monthly,
 * quarterly, yearly and owner cards), and turns a tap on any of them into a payment request.
 * onResume asks the appointer for the card list, and respCard renders a QueryRightCardListVo into
 * fixed rows. respCard also stores the owner-card record in mOwnerCar, which beginCardPay reads
 * later when a button is tapped. Before building a CarCardVipReq and opening the pay screen, both
 * beginCarPay and beginCardPay first fetch the user's bound cars through the appointer. initView
 * must bind the view fields before loadData or respCard touch them.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.req.CarCardVipReq;
import com.telvivo.jinxin.park.model.network.resp.CarVipVo;
import com.telvivo.jinxin.park.model.network.resp.CarVo;
import com.telvivo.jinxin.park.model.network.resp.CardVipVo;
import com.telvivo.jinxin.park.model.network.resp.QueryRightCardListVo;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.ui.dialog.MessageAlertPopup;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VehiclePurchaseFragment extends ParkBaseFragment {

    /**
     * Owns the network calls for this screen. It is created with the fragment and released in
     * onDestroy.
     */
    private VehiclePurchaseAppointer appointer = new VehiclePurchaseAppointer(this);

    public static VehiclePurchaseFragment newInstance() {
        VehiclePurchaseFragment fragment = new VehiclePurchaseFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so the card list is requested again whenever
        // the user returns to this screen, for example after coming back from the pay screen.
        appointer.app_queryRightCardList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_vehicle_purchase, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    private LinearLayout ll_title_custom;
    @Override
    protected void initView(View rootView) {
        // Binds every view field used later. loadData and respCard dereference these fields
        // without null checks, so they depend on this running first.
        ll_title_custom = Views.find(rootView, R.id.ll_title_custom);

        Views.find(rootView, R.id.tv_backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });

        tv_name = Views.find(rootView, R.id.tv_name);

        tv_cart_all = Views.find(rootView, R.id.tv_cart_all);
        tv_cart_breaf = Views.find(rootView, R.id.tv_cart_breaf);
        rl_card1 = Views.find(rootView, R.id.rl_card1);
        tv_cart_no1 = Views.find(rootView, R.id.tv_cart_no1);
        tv_cart_time1 = Views.find(rootView, R.id.tv_cart_time1);
        tv_cart_xu1 = Views.find(rootView, R.id.tv_cart_xu1);
        rl_card2 = Views.find(rootView, R.id.rl_card2);
        tv_cart_no2 = Views.find(rootView, R.id.tv_cart_no2);
        tv_cart_time2 = Views.find(rootView, R.id.tv_cart_time2);
        tv_cart_xu2 = Views.find(rootView, R.id.tv_cart_xu2);
        rl_card3 = Views.find(rootView, R.id.rl_card3);
        tv_cart_no3 = Views.find(rootView, R.id.tv_cart_no3);
        tv_cart_time3 = Views.find(rootView, R.id.tv_cart_time3);
        tv_cart_xu3 = Views.find(rootView, R.id.tv_cart_xu3);

        tv_price_month = Views.find(rootView, R.id.tv_price_month);
        tv_discount_month = Views.find(rootView, R.id.tv_discount_month);
        tv_price_per_a = Views.find(rootView, R.id.tv_price_per_a);
        tv_buy_month = Views.find(rootView, R.id.tv_buy_month);

        tv_price_season = Views.find(rootView, R.id.tv_price_season);
        tv_discount_season = Views.find(rootView, R.id.tv_discount_season);
        tv_price_per_b = Views.find(rootView, R.id.tv_price_per_b);
        tv_buy_season = Views.find(rootView, R.id.tv_buy_season);

        tv_price_year = Views.find(rootView, R.id.tv_price_year);
        tv_discount_year = Views.find(rootView, R.id.tv_discount_year);
        tv_price_per_c = Views.find(rootView, R.id.tv_price_per_c);
        tv_buy_year = Views.find(rootView, R.id.tv_buy_year);

        ll_owner = Views.find(rootView, R.id.ll_owner);
        tv_price_owner = Views.find(rootView, R.id.tv_price_owner);
        tv_breaf_owner = Views.find(rootView, R.id.tv_breaf_owner);
        tv_price_per_d = Views.find(rootView, R.id.tv_price_per_d);
        tv_buy_owner = Views.find(rootView, R.id.tv_buy_owner);

        rl_yueka = Views.find(rootView, R.id.rl_yueka);
        rl_jika = Views.find(rootView, R.id.rl_jika);
        rl_nianka = Views.find(rootView, R.id.rl_nianka);
    }

    @Override
    public void loadData() {
        // The custom title bar is padded down by the status bar height so its content is not drawn
        // under the status bar.
        int statusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity());
        ll_title_custom.setPadding(0, statusbarHeight, 0, 0);

        UserInfoVo info = AccountUtil.getInstance().getUserInfo();
        if(info != null){
            tv_name.setText(info.nickname);
        }

        tv_cart_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginVehicleMineListActivity(getBaseActivity());
            }
        });

        // The three card rows start hidden and stay hidden until respCard decides which of them
        // have data.
        rl_card1.setVisibility(View.GONE);
        rl_card2.setVisibility(View.GONE);
        rl_card3.setVisibility(View.GONE);

        visibleLoading();
    }

    /**
     * Rebuilds both sections from one response; a null response leaves the screen unchanged. It
     * first hides everything and clears mOwnerCar, then shows up to three renewable cards and then
     * one row per plan type.
     */
    public void respCard(QueryRightCardListVo data){
        if(data == null){
            return;
        }

        tv_cart_breaf.setVisibility(View.GONE);
        rl_card1.setVisibility(View.GONE);
        rl_card2.setVisibility(View.GONE);
        rl_card3.setVisibility(View.GONE);

        ll_owner.setVisibility(View.GONE);
        tv_cart_all.setVisibility(View.GONE);
        // Cleared so that an owner card from an earlier response is not used by beginCardPay after
        // a response that has none.
        mOwnerCar = null;

        tv_cart_all.setVisibility(View.VISIBLE);
        tv_cart_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginVehicleMineListActivity(getBaseActivity());
            }
        });

        if(data.carList != null && data.carList.size() > 0){
            List<CarVipVo> vos = new ArrayList<>();
            for (CarVipVo car_vip: data.carList) {
                // Only cars with isShowReCharge 0 are listed. The cardType 3 check is independent
                // of that, so the owner card is remembered even when it is not listed. If several
                // cars have cardType 3, the last one in the list wins.
                if(car_vip.isShowReCharge == 0){
                    vos.add(car_vip);
                }
                if(car_vip.cardType == 3){
                    mOwnerCar = car_vip;
                }
            }
            if(vos.size() == 0){
                tv_cart_breaf.setVisibility(View.VISIBLE);
            }else{
                // The checks are cumulative, so at most three cars are shown. For example, with
                // five eligible cars rows 1 to 3 get entries 0 to 2 and the other two are ignored.
                if(vos.size() >= 1){
                    CarVipVo car_vip = vos.get(0);

                    rl_card1.setVisibility(View.VISIBLE);
                    // Only the first plate of each card is shown, and it is also the one
                    // beginCarPay matches on. carNum must be non-empty here.
                    tv_cart_no1.setText(car_vip.carNum.get(0));
                    tv_cart_time1.setText("到期时间"+car_vip.endDate);
                    tv_cart_xu1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // car_vip is a fresh local in each block, so every row's listener
                            // captures its own card.
                            beginCarPay(car_vip);
                        }
                    });
                }
                if(vos.size() >= 2){
                    CarVipVo car_vip = vos.get(1);

                    rl_card2.setVisibility(View.VISIBLE);
                    tv_cart_no2.setText(car_vip.carNum.get(0));
                    tv_cart_time2.setText("到期时间"+car_vip.endDate);
                    tv_cart_xu2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginCarPay(car_vip);
                        }
                    });
                }
                if(vos.size() >= 3){
                    CarVipVo car_vip = vos.get(2);

                    rl_card3.setVisibility(View.VISIBLE);
                    tv_cart_no3.setText(car_vip.carNum.get(0));
                    tv_cart_time3.setText("到期时间"+car_vip.endDate);
                    tv_cart_xu3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginCarPay(car_vip);
                        }
                    });
                }
            }

        }else{
            tv_cart_breaf.setVisibility(View.VISIBLE);
        }

        // A null cardList returns before the plan rows are reset, so they keep whatever visibility
        // the previous response or the layout gave them.
        List<CardVipVo> cardList = data.cardList;
        if(cardList == null){
            return;
        }
        rl_yueka.setVisibility(View.GONE);
        rl_jika.setVisibility(View.GONE);
        rl_nianka.setVisibility(View.GONE);


        // Each type maps to a fixed row, and status 0 makes that row visible. If two entries share
        // a type, the later one overwrites the row's text and listener.
        for (CardVipVo card_vip: cardList) {
            if(card_vip.type == 0){
                if(card_vip.status == 0){
                    rl_yueka.setVisibility(View.VISIBLE);
                    tv_price_month.setText("￥"+card_vip.discount);
                    // discountRate is rendered as a whole-number rate, e.g. 0.85 becomes "85折"
                    // (see getDiscountRate).
                    tv_discount_month.setText(getDiscountRate(card_vip.discountRate));
                    tv_price_per_a.setText("月卡·"+card_vip.pricePerMonth+"元/月");
                    tv_buy_month.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginCardPay(card_vip);
                        }
                    });
                }else{
                    rl_yueka.setVisibility(View.GONE);
                }
            }else
            if(card_vip.type == 1){
                if(card_vip.status == 0){
                    rl_jika.setVisibility(View.VISIBLE);
                    tv_price_season.setText("￥"+card_vip.discount);
                    tv_discount_season.setText(getDiscountRate(card_vip.discountRate));
                    tv_price_per_b.setText("季卡·"+card_vip.pricePerMonth+"元/月");
                    tv_buy_season.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginCardPay(card_vip);
                        }
                    });
                }else{
                    rl_jika.setVisibility(View.GONE);
                }
            }else
            if(card_vip.type == 2){
                if(card_vip.status == 0){
                    rl_nianka.setVisibility(View.VISIBLE);
                    tv_price_year.setText("￥"+card_vip.discount);
                    tv_discount_year.setText(getDiscountRate(card_vip.discountRate));
                    tv_price_per_c.setText("年卡·"+card_vip.pricePerMonth+"元/月");
                    tv_buy_year.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginCardPay(card_vip);
                        }
                    });
                }else{
                    rl_nianka.setVisibility(View.GONE);
                }
            }else
            if(card_vip.type == 3){
                // Unlike the other types, the owner row is shown without checking status.
                ll_owner.setVisibility(View.VISIBLE);
                tv_price_owner.setText("￥"+card_vip.discount);
                tv_breaf_owner.setText("2022.08.15到期");
                // This text is hidden by default; only the renewal branch below replaces it with
                // the owner car's sentence and makes it visible.
                tv_breaf_owner.setVisibility(View.INVISIBLE);
                tv_price_per_d.setText("业主卡·免停车费，"+card_vip.pricePerMonth+"元/月物业维护费");

                // The button is chosen from the remembered owner car. With no owner car or no end
                // date it offers claiming; an expired card offers claiming again; a current card
                // offers renewal when isShowReCharge is 0 and otherwise shows it as claimed.
                if(mOwnerCar == null || TextUtils.isEmpty(mOwnerCar.endDate)){
                    tv_buy_owner.setText("领取");
                    tv_buy_owner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            beginCardPay(card_vip);
                        }
                    });
                }else{
                    // Today's date at midnight is the cut-off. Only an end date strictly before it
                    // counts as expired, so a card whose end date parses to today's midnight or
                    // later is still treated as current.
                    Calendar calendar  = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);

                    if(calendar.getTime().after(DateUtil.StrToDate2(mOwnerCar.endDate))){
                        tv_buy_owner.setText("领取");
                        tv_buy_owner.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                beginCardPay(card_vip);
                            }
                        });
                    }else{
                        if(mOwnerCar.isShowReCharge == 0){
                            tv_breaf_owner.setText(mOwnerCar.sentence);
                            tv_breaf_owner.setVisibility(View.VISIBLE);
                            tv_buy_owner.setText("续费");
                            tv_buy_owner.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    beginCardPay(card_vip);
                                }
                            });
                        }else{
                            // An already-claimed owner card without renewal links to the user's
                            // card list instead of the pay flow.
                            tv_buy_owner.setText("已领取");
                            tv_buy_owner.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppPageDispatch.beginVehicleMineListActivity(getBaseActivity());
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    private View ll_owner;
    private TextView tv_price_owner;
    private TextView tv_breaf_owner;
    private TextView tv_price_per_d;
    private TextView tv_buy_owner;

    private RelativeLayout rl_nianka;
    private TextView tv_buy_year;

    private RelativeLayout rl_jika;
    private TextView tv_buy_season;

    private RelativeLayout rl_yueka;
    private TextView tv_buy_month;

    private TextView tv_name;

    private TextView tv_cart_all;
    private TextView tv_cart_breaf;

    private RelativeLayout rl_card1;
    private TextView tv_cart_no1, tv_cart_time1, tv_cart_xu1;

    private RelativeLayout rl_card2;
    private TextView tv_cart_no2, tv_cart_time2, tv_cart_xu2;

    private RelativeLayout rl_card3;
    private TextView tv_cart_no3, tv_cart_time3, tv_cart_xu3;

    private TextView tv_price_month, tv_discount_month, tv_price_per_a;
    private TextView tv_price_season, tv_discount_season, tv_price_per_b;
    private TextView tv_price_year, tv_discount_year, tv_price_per_c;

    /**
     * Confirm-only prompt shown when the user has no bound car; confirming opens the vehicle
     * management list so one can be added.
     */
    private void showAlertAddPlate(){
        MessageAlertPopup.MsgPopConfigure configure = new MessageAlertPopup.MsgPopConfigure();
        configure.content = "您当前未绑定车辆，前去添加？";
        configure.confirm = "确定";
        configure.confirmColorRes = R.color.colorAccent;
        configure.isOnlyConfirm = true;

        MessageAlertPopup pop = new MessageAlertPopup(getBaseActivity(), configure, new MessageAlertPopup.OnMsgAlertListener() {
            @Override
            public boolean onConfirm() {
                AppPageDispatch.beginVehicleMgrListActivity(getBaseActivity());
                return false;
            }

            @Override
            public boolean onCancle() {
                return false;
            }
    });
        new XPopup.Builder(getBaseActivity())
                .hasShadowBg(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                }).asCustom(pop)
                .show();
    }

    /**
     * Renews an existing car card. It fetches the bound cars, requires the card's first plate to
     * be among them, and sends the card's own id, type, price and end date to the pay screen.
     */
    private void beginCarPay(CarVipVo mCar){
        appointer.user_queryMyBindCarExcludeHelp(new OnResponseCallback() {

            @Override
            public void onResponse(Object... values) {
                // The callback's first value is read as the list of bound cars; a null or empty
                // list leads to the add-plate prompt instead of payment.
                List<CarVo> cars = (List<CarVo>) values[0];
                if(cars == null || cars.size() == 0){
                    showAlertAddPlate();
                    return;
                }
                CarVo car = null;
                for (CarVo c: cars) {
                    // The match compares plate strings exactly; if no bound car carries the card's
                    // first plate, a toast is shown and nothing else happens.
                    if(c.num.equals(mCar.carNum.get(0))){
                        car = c;
                        break;
                    }
                }
                if(car == null){
                    showToast("停车卡里未有此车牌！");
                    return;
                }
                List<CarVo> vo = new ArrayList<>();
                vo.add(car);

                CarCardVipReq req = new CarCardVipReq();
                req.cardId = mCar.cardId;
                req.cardType = mCar.cardType;
                // isReCharge is the inverse of isShowReCharge: a listed card (0) is sent as a
                // recharge (1), and any other value is sent as 0.
                req.isReCharge = mCar.isShowReCharge==0?1:0;
                req.price = mCar.price;
                req.endDate = mCar.endDate;
                // An owner card (type 3) is paid for with every bound car, while other cards carry
                // only the matched car.
                req.carList = mCar.cardType == 3?cars:vo;


                AppPageDispatch.beginVehicleCardPayActivity(getBaseActivity(), req);
            }
        });
    }

    /**
     * Starts payment for a plan tapped in the plan section. Like beginCarPay, it first requires at
     * least one bound car.
     */
    private void beginCardPay(CardVipVo cards){
        appointer.user_queryMyBindCarExcludeHelp(new OnResponseCallback() {

            @Override
            public void onResponse(Object... values) {
                List<CarVo> vo = (List<CarVo>) values[0];
                if(vo == null || vo.size() == 0){
                    showAlertAddPlate();
                    return;
                }

                 CarCardVipReq req = null;

                // For an owner plan, an existing owner card from the last respCard is renewed with
                // its own id, price and end date rather than bought again. mOwnerCar is read at
                // callback time, so a newer response can change it.
                if(cards.type == 3 && mOwnerCar != null){
                    req = new CarCardVipReq();
                    req.cardId = mOwnerCar.cardId;
                    req.cardType = mOwnerCar.cardType;
                    req.isReCharge = mOwnerCar.isShowReCharge==0?1:0;
                    req.price = mOwnerCar.price;
                    req.endDate = mOwnerCar.endDate;
                    req.carList = vo;
                    AppPageDispatch.beginVehicleCardPayActivity(getBaseActivity(), req);
                }else{
                    // A new purchase: the plan id and type, its discounted price, no previous end
                    // date, isReCharge 0 and all bound cars.
                    req = new CarCardVipReq();
                    req.cardId = cards.id;
                    req.cardType = cards.type;
                    req.isReCharge = 0;
                    req.price = cards.discount;
                    req.endDate = null;
                    req.carList = vo;
                    AppPageDispatch.beginVehicleCardPayActivity(getBaseActivity(), req);
                }
            }
        });
    }

    /**
     * Owner-card record from the most recent respCard, or null if that response had none. Both the
     * owner row's button text and beginCardPay depend on it.
     */
    private CarVipVo mOwnerCar;

    /**
     * Scales a fractional rate to a whole number by truncating toward zero, e.g. 0.5 becomes 50
     * and is shown as "50折".
     */
    private String getDiscountRate(float num){
        num *= 100;
        int int_num = (int) num;
        return int_num + "折";
    }
}
