/*
 * A bottom popup that lets a visitor pick one day plus a start and end time, then reports them as
 * two Dates. rg_date switches between the date panel and the time panel, and in time mode rg_time
 * chooses whether the project's own TimePicker edits the start slot (time1) or the end slot
 * (time2). The picker listeners keep yearDate, time1, time2 and the radio labels in step; submit
 * joins them into "yyyy-MM-dd HH:mm" strings, rejects an end already past or a start after the
 * end, and otherwise calls the listener and dismisses.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.widget.DatePicker;
import com.telvivo.jinxin.park.widget.TimePicker;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Calendar;
import java.util.Date;

public class VisitorCustomDateTimePopup extends BottomPopupView {

    private RadioGroup rg_date;
    private RadioButton rb_date;
    private RadioButton rb_time;
    private RadioGroup rg_time;
    private RadioButton rb_time1;
    private RadioButton rb_time2;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private LinearLayout ll_date_pick;
    private LinearLayout ll_time_pick;

    /**
     * Initial values only: yearDate is replaced with today in onCreate, while 13:00 and 15:00 stay
     * the start and end until the picker changes them.
     */
    private String yearDate = "2022-07-25";
    private String time1 = "13:00";
    private String time2 = "15:00";
    /**
     * May be null; submit then dismisses without reporting anything.
     */
    private OnVistorDateListener listener;

    public interface OnVistorDateListener {
        /**
         * Called from a successful submit, with startDate not after endDate and endDate not in the
         * past.
         */
        void onDate(Date startDate, Date endDate);
    }

    public VisitorCustomDateTimePopup(Context context, OnVistorDateListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ll_date_pick = findViewById(R.id.ll_date_pick);
        ll_time_pick = findViewById(R.id.ll_time_pick);

        rg_date = findViewById(R.id.rg_date);
        rb_date = findViewById(R.id.rb_date);
        rb_time = findViewById(R.id.rb_time);

        rg_time = findViewById(R.id.rg_time);
        rb_time1 = findViewById(R.id.rb_time1);
        rb_time2 = findViewById(R.id.rb_time2);

        datePicker = findViewById(R.id.dp_date);
        timePicker = findViewById(R.id.tp_time);

        Views.find(VisitorCustomDateTimePopup.this, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rg_date.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Date mode shows only the date panel; time mode shows the time panel together
                // with the start/end selector.
                if (checkedId == R.id.rb_date) {
                    setDateShow(true);
                } else if (checkedId == R.id.rb_time) {
                    setDateShow(false);
                }
            }
        });

        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selecting a slot moves the picker to that slot's stored time, e.g. time1 "13:00"
                // splits into "13" and "00"; below API 23 the picker keeps its current position.
                if (checkedId == R.id.rb_time1) {
                    // setHour/setMinute 需要 API 23
                    if (Build.VERSION.SDK_INT >= 23) {
                        String[] ii = time1.split(":");
                        timePicker.setHour(DateUtil.isInteger(ii[0]));
                        timePicker.setMinute(DateUtil.isInteger(ii[1]));
                    }
                } else if (checkedId == R.id.rb_time2) {
                    // setHour/setMinute 需要 API 23
                    if (Build.VERSION.SDK_INT >= 23) {
                        String[] ii = time2.split(":");
                        timePicker.setHour(DateUtil.isInteger(ii[0]));
                        timePicker.setMinute(DateUtil.isInteger(ii[1]));
                    }
                }
            }
        });
        Views.find(VisitorCustomDateTimePopup.this, R.id.ll_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // Opens in date mode, with the labels filled from the default times.
        setDateShow(true);

        setTimeShow();

        yearDate = DateUtil.getCurrentDate();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1; month and day are padded to two digits, so
        // month index 0 and day 9 end in "-01-09".
        yearDate = year + "-" + F.getZero2Format(monthOfYear + 1) + "-" + F.getZero2Format(dayOfMonth);
        rb_date.setText(yearDate);

        datePicker.setOnChangeListener( dp_onchanghelistener );
        timePicker.setOnChangeListener( tp_onchanghelistener);

    }

    private int selectDay;
    private int selectHour;
    private int selectMinute;

    private String selectDate;
    private String selectTime;
    private int currentDay;
    private int currentHour;
    private int currentMinute;

    DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {
        @Override
        public void onChange(int year, int month, int day, int day_of_week)
        {
            selectDay = day;
            selectDate = year + "年" + month + "月" + day + "日" + DatePicker.getDayOfWeekCN(day_of_week);
            // Builds yearDate from the month and day exactly as the custom picker reports them,
            // with no +1 and no padding, so 7 and 5 end in "-7-5".
            yearDate = year + "-" + month + "-" + day;
            rb_date.setText(yearDate);
        }
    };

    TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener(){
        @Override
        public void onChange(int hour, int minute)
        {
            // Only the minute is padded here, so hour 9 and minute 5 read as 9点05分.
            selectTime = hour+"点"+(minute<10?("0"+minute):minute)+"分";
            selectHour = hour;
            selectMinute = minute;
            // The new time goes into whichever slot is checked; with neither checked, neither
            // changes but the labels are still refreshed. Hour and minute are not padded, so 9 and
            // 5 give "9:5".
            if(rg_time.getCheckedRadioButtonId()== R.id.rb_time1){
                time1 = selectHour + ":" + selectMinute;
            }else if(rg_time.getCheckedRadioButtonId()== R.id.rb_time2){
                time2 = selectHour + ":" + selectMinute;
            }
            setTimeShow();
        }
    };

    private void submit() {
        // Start and end share one day; e.g. time1 "15:00" with time2 "13:00" makes startDate after
        // endDate and shows the reversed-time toast.
        Date startDate = DateUtil.str2Date(yearDate + " " + time1, "yyyy-MM-dd HH:mm");
        Date endDate = DateUtil.str2Date(yearDate + " " + time2, "yyyy-MM-dd HH:mm");
        // Only the end is compared with now, so a window that has begun but not ended is accepted;
        // equal start and end also pass because after is strict.
        if (endDate.before(new Date())) {
            Msgs.shortToast(getContext(), "日期已过");
        } else if (startDate.after(endDate)) {
            Msgs.shortToast(getContext(), "时间前后颠倒");
        } else {
            if (listener != null) {
                listener.onDate(startDate, endDate);
            }
            dismiss();
        }

    }

    /**
     * Refreshes the checked slot's own label (rb_time2 whenever rb_time1 is not checked) and the
     * summary on rb_time, e.g. "13:00 _ 15:00".
     */
    private void setTimeShow() {

        if (rb_time1.isChecked()) {
            rb_time1.setText(time1);
        } else {
            rb_time2.setText(time2);
        }
        rb_time.setText(time1 + " _ " + time2);


    }

    private void setDateShow(boolean isDate) {

        ll_date_pick.setVisibility(isDate ? View.VISIBLE : View.GONE);
        ll_time_pick.setVisibility(isDate ? View.GONE : View.VISIBLE);
        rg_time.setVisibility(isDate ? View.GONE : View.VISIBLE);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_visitor_custom_date_time_pop;
    }
}
