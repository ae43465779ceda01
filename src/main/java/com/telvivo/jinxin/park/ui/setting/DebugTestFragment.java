/*
 * Debug screen. On load it fills a text view with debug info for the host activity. Tapping the
 * date label runs a fixed set of DiningBookData and CalendarUtils helpers with hard-coded inputs
 * and writes the results to the log, so nothing on screen changes. initView binds the views and
 * the listener, and loadData only reads the view that initView bound.
 */
package com.telvivo.jinxin.park.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.debug.AppDebugUtils;
import com.telvivo.jinxin.park.model.bean.DiningBookData;
import com.telvivo.jinxin.park.ui.base.ParkBaseFragment;
import com.telvivo.jinxin.park.utils.CalendarUtils;

import java.util.Date;

public class DebugTestFragment extends ParkBaseFragment {

    private LinearLayout ll_token;
    private TextView tv_debug;

    public static DebugTestFragment newInstance() {
        return new DebugTestFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_debug_test, container, false),
                savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // ll_token is bound here but nothing else in this class reads it.
        ll_token = Views.find(rootView, R.id.ll_token);
        tv_debug = Views.find(rootView, R.id.tv_debug);

        Views.find(rootView, R.id.tv_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate();
            }
        });
    }

    @Override
    public void loadData() {
        // Passes tv_debug as bound in initView, so if this runs before initView a null view is
        // handed over.
        AppDebugUtils.getDebugInfo(getBaseActivity(), tv_debug);
    }

    /**
     * Each result goes only to the log. The two getDateList calls discard their return values, and
     * the plain "list2" and "list3.size()" lines just mark progress in the log.
     */
    private void setDate(){
        LogUtil.D("" + DiningBookData.getPeopleCntList(7).size());

        // The start and end arguments are in descending order here (May 31 before May 1), unlike
        // the ascending pair below.
        DiningBookData.getDateList("2022-05-31 00:00:00", "2022-05-01 00:00:00");
        LogUtil.D("list2");

        Date date6 = DateUtil.str2Date("2022-06-30 00:00:00","yyyy-MM-dd HH:mm:ss");
        Date date7 = DateUtil.str2Date("2022-07-29 00:00:00","yyyy-MM-dd HH:mm:ss");
        DiningBookData.getDateList("2022-06-30 00:00:00", "2022-07-29 00:00:00");
        LogUtil.D("list3.size()");

        // Adding one makes the count include both end dates: June 30 to July 29 is a 29-day
        // difference, which logs as 30.
        LogUtil.D("" + (CalendarUtils.getDayBetweenDates(date6,date7) + 1));

        // The same start time with later end times, and then an earlier start, show how the list
        // size grows with the span.
        LogUtil.D("" + DiningBookData.getTimeList("09:30","10:00").size());
        LogUtil.D("" + DiningBookData.getTimeList("09:00","10:00").size());
        LogUtil.D("" + DiningBookData.getTimeList("09:00","12:30").size());
        // Two comma-separated entries are split and their count is logged.
        LogUtil.D("" + DiningBookData.getSplitList("大厅,包厢").size());
    }
}
