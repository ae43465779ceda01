/*
 * Collects a restaurant booking for one business. onCreate takes the business id and title from
 * the host activity's intent, and a serialized BusinessReserveVo, when present, overrides both.
 * loadData asks the appointer for that business's booking settings, and the appointer's reply
 * comes back through respSetting, which fills the people, date, time, environment and other
 * pickers. submit builds a BusinessReserveReq from those pickers, checks it and sends it. The
 * success callback calls respResultOk, which returns RESULT_OK with the id and finishes the
 * activity.
 */
package com.telvivo.jinxin.park.ui.dining;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.GsonUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.DiningBookData;
import com.telvivo.jinxin.park.model.bean.DiningFilterBean;
import com.telvivo.jinxin.park.model.network.req.BusinessReserveReq;
import com.telvivo.jinxin.park.model.network.resp.BusinessReserveSettingVo;
import com.telvivo.jinxin.park.model.network.resp.BusinessReserveVo;
import com.telvivo.jinxin.park.model.network.resp.TimeDuraVo;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.widget.ItemDiningBookDateView;
import com.telvivo.jinxin.park.widget.ItemDiningBookMuiltView;
import com.telvivo.jinxin.park.widget.ItemDiningBookView;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 餐厅预定
 */
public class DiningRoomReserveFragment extends ParkBaseFragment {
    /**
     * Built with this fragment as its view and released in onDestroy, so its lifetime follows the
     * fragment's.
     */
    private DiningRoomReserveAppointer appointer = new DiningRoomReserveAppointer(this);

    public static DiningRoomReserveFragment newInstance() {
        DiningRoomReserveFragment fragment = new DiningRoomReserveFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras the id falls back to 0 and the title to null. A KEY_BEAN extra replaces
        // both with its businessId and businessName, and loadData later copies its remark into the
        // remark box.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        mTitle = getBaseActivity().getIntent().getStringExtra("key_title");
        Serializable serializableExtra = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializableExtra != null) {
            mBusinessReserve = (BusinessReserveVo) serializableExtra;
            mId = mBusinessReserve.businessId;
            mTitle = mBusinessReserve.businessName;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appointer.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here and passed to the base onCreateView in place of the
        // container argument.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_dining_room_reserve, container, false), savedInstanceState);
    }

    private TextView tv_title;
    private LinearLayout ll_title_custom;
    private ItemDiningBookView item_people;
    private ItemDiningBookDateView item_date;
    private ItemDiningBookView item_time;
    private ItemDiningBookView item_environment;
    private ItemDiningBookMuiltView item_other;
    private EditText et_remark;
    @Override
    protected void initView(View rootView) {
        tv_title = Views.find(rootView, R.id.tv_title);
        item_people = Views.find(rootView, R.id.item_people);
        item_date = Views.find(rootView, R.id.item_date);
        item_time = Views.find(rootView, R.id.item_time);
        item_environment = Views.find(rootView, R.id.item_environment);
        item_other = Views.find(rootView, R.id.item_other);
        et_remark = Views.find(rootView, R.id.et_remark);
        ll_title_custom = Views.find(rootView, R.id.ll_title_custom);

        Views.find(rootView, R.id.tv_backpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().finish();
            }
        });
        Views.find(rootView, R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Every field is read into the request before any check runs. The checks then go in order:
     * people, date and time, past time, environment, others. The first failure shows a toast and
     * returns before any network call.
     */
    private void submit() {
        BusinessReserveReq req = new BusinessReserveReq();
        req.businessId = mId;
        DiningFilterBean select1 = item_people.getSelect();
        // No selection maps to 0, which the first check below treats as no people chosen.
        req.peopleCnt = select1 == null ? 0 : select1.id;
        Date select2 = item_date.getSelectDate();
        DiningFilterBean select3 = item_time.getSelect();
        if (select2 != null && select3 != null) {
            // reserveDate is set only when both a day and a time slot are picked. For example, a
            // slot named "11:30" becomes "<yyyy-MM-dd> 11:30:00", which fits the yyyy-MM-dd
            // HH:mm:ss pattern parsed below.
            req.reserveDate = DateUtil.DateToStr(select2, "yyyy-MM-dd") + " " + select3.name+":00";
        }
        DiningFilterBean select4 = item_environment.getSelect();
        req.environment = select4 == null ? null : select4.name;
        req.others = item_other.getSelectNames();
        req.remark = et_remark.getText().toString();

        //-------------------校验
        if (req.peopleCnt == 0) {
            showToast("请选择预约人数");
            return;
        }
        if (TextUtils.isEmpty(req.reserveDate)) {
            showToast("请选择预约日期和时间");
            return;
        }
        Date date1 = DateUtil.str2Date(req.reserveDate, "yyyy-MM-dd HH:mm:ss");
        // Compares against the current clock, so a slot earlier today is rejected even though its
        // day is still offered.
        if (new Date().after(date1)) {
            showToast("预约日期或者时间已过！");
            return;
        }
        if (TextUtils.isEmpty(req.environment)) {
            showToast("请选择用餐环境");
            return;
        }
        // getSelectNames must return a non-empty string, so at least one option in the last picker
        // has to be chosen before sending.
        if (TextUtils.isEmpty(req.others)) {
            showToast("请选择其他");
            return;
        }
        appointer.user_businessReserve(req, new OnResponseCallback() {
            @Override
            public void onResponse(Object... param) {
                showToast("餐厅已预定");
                respResultOk();
            }
        });
    }

    //========================基本数据

    private int mStatusbarHeight;
    private String mTitle;
    private int mId;
    private BusinessReserveVo mBusinessReserve;//继续预约
    @Override
    public void loadData() {
        // The status bar height is applied as top padding so the custom title bar sits below the
        // status bar.
        mStatusbarHeight = QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity());
        ll_title_custom.setPadding(0, mStatusbarHeight, 0, 0);
        tv_title.setText(mTitle);
        // The settings reply is delivered to respSetting, which fills every picker.
        appointer.getBusinessReserveSetting(mId);
        if (mBusinessReserve != null) {
            et_remark.setText(mBusinessReserve.remark);
        }
    }

    /**
     * A null reply means booking is not available: a toast is shown and the activity closes, so no
     * picker is ever filled.
     */
    public void respSetting(BusinessReserveSettingVo resp) {
        if (resp == null) {
            showToast("暂不能预约");
            getBaseActivity().finish();
            return;
        }
        List<DiningFilterBean> peopleCntList = DiningBookData.getPeopleCntList(resp.limitCnt);
        item_people.setData("预约人数", peopleCntList);

        // A null list from getDateList means the allowed range has passed, and the screen closes
        // before the date picker gets data.
        List<DiningFilterBean> dateList = DiningBookData.getDateList(resp.dateStart, resp.dateEnd);
        if (dateList == null) {
            showToast("预约时间已过期");
            getBaseActivity().finish();
            return;
        }
        // The same pattern as reserveDate is used, and the parsed start and end are handed to the
        // date picker as its bounds.
        Date datestart = DateUtil.str2Date(resp.dateStart, "yyyy-MM-dd HH:mm:ss");
        Date dateEnd = DateUtil.str2Date(resp.dateEnd, "yyyy-MM-dd HH:mm:ss");
        item_date.setData("预约日期", datestart, dateEnd, dateList);

        // time slots arrive as a JSON array of TimeDuraVo
        String timeDura = resp.timeDuration;
        // A missing timeDuration string or an empty JSON array leaves the time picker without
        // data. submit then cannot build reserveDate and stops at the date-and-time check.
        if (!TextUtils.isEmpty(timeDura)) {
            List<TimeDuraVo> timeDuraTimeDuraVoList = GsonUtil.getGson().fromJson(timeDura, new TypeToken<List<TimeDuraVo>>() {
            }.getType());
            if (timeDuraTimeDuraVoList != null && timeDuraTimeDuraVoList.size() > 0) {
                List<DiningFilterBean> timeList = DiningBookData.getTimeList(timeDuraTimeDuraVoList);
                item_time.setData("预约时间", timeList);
            }
        }

        // The environment and others strings are each split into options through the same helper.
        List<DiningFilterBean> environmentList = DiningBookData.getSplitList(resp.environment);
        item_environment.setData("用餐环境", environmentList);

        List<DiningFilterBean> otherList = DiningBookData.getSplitList(resp.others);
        item_other.setData("其他", otherList);
    }

    /**
     * The business id goes back to the caller under "id" before the activity finishes.
     */
    public void respResultOk() {
        Intent intent = new Intent();
        intent.putExtra("id", mId);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }
}
