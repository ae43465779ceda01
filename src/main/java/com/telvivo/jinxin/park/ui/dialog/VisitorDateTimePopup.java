/*
 * A bottom popup that lets a visitor choose one day and a start and end time using the platform
 * DatePicker and TimePicker, and reports the choice as two Dates. rg_date toggles between the date
 * panel and the time panel, and rg_time picks whether the TimePicker edits time1 (start) or time2
 * (end). Picker callbacks keep yearDate, time1, time2 and the labels current as zero-padded text;
 * submit parses them as "yyyy-MM-dd HH:mm", refuses an end in the past or a start after the end,
 * and otherwise notifies the listener and closes.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Calendar;
import java.util.Date;

public class VisitorDateTimePopup extends BottomPopupView {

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
     * Replaced by today's date in onCreate; the two times stay at 13:00 and 15:00 until the picker
     * is turned.
     */
    private String yearDate = "2022-07-25";
    private String time1 = "13:00";
    private String time2 = "15:00";
    /**
     * Optional; with a null listener submit only dismisses.
     */
    private OnVistorDateListener listener;

    public interface OnVistorDateListener {
        void onDate(Date startDate, Date endDate);
    }

    public VisitorDateTimePopup(Context context, OnVistorDateListener listener) {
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

        Views.find(VisitorDateTimePopup.this, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        rg_date.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // true shows the date picker panel; false shows the time picker and the start/end
                // selector.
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
                if (checkedId == R.id.rb_time1) {
                    // setHour/setMinute 需要 API 23
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Moves the picker to the chosen slot's saved time so editing starts from
                        // it, e.g. "15:00" gives hour 15 and minute 0.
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
        Views.find(VisitorDateTimePopup.this, R.id.ll_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        setDateShow(true);

        setTimeShow();

        yearDate = DateUtil.getCurrentDate();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        yearDate = year + "-" + F.getZero2Format(monthOfYear + 1) + "-" + F.getZero2Format(dayOfMonth);
        rb_date.setText(yearDate);

        // init both starts the picker at today and installs the change callback; the callback also
        // gets a zero-based month, so index 11 with day 3 ends in "-12-03".
        datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            // year 当前选择年份; monthOfYear 当前选择月份;dayOfMonth 当前选择天;
            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                yearDate = year + "-" + F.getZero2Format(monthOfYear + 1) + "-" + F.getZero2Format(dayOfMonth);
                rb_date.setText(yearDate);

            }
        });

        // 24-hour mode keeps hourOfDay in 0–23, matching the HH pattern used in submit.
        timePicker.setIs24HourView(true);
        if (Build.VERSION.SDK_INT >= 23) {
            // Starts the picker at 13:00 to match the default time1; below API 23 it keeps its own
            // initial time.
            timePicker.setHour(13);
            timePicker.setMinute(0);
        }

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                // Any state other than rb_time1 checked, including no slot checked, writes to
                // time2; e.g. hour 9 and minute 5 store "09:05".
                if (rb_time1.isChecked()) {
                    time1 = F.getZero2Format(hourOfDay) + ":" + F.getZero2Format(minute);
                } else {
                    time2 = F.getZero2Format(hourOfDay) + ":" + F.getZero2Format(minute);
                }
                setTimeShow();
            }
        });


    }

    private void submit() {
        // Both ends use the same yearDate, so the window always lies within one day.
        Date startDate = DateUtil.str2Date(yearDate + " " + time1, "yyyy-MM-dd HH:mm");
        Date endDate = DateUtil.str2Date(yearDate + " " + time2, "yyyy-MM-dd HH:mm");
        // The end, not the start, is compared with now: a window already under way still passes,
        // and a zero-length window passes since after is strict.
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
     * Updates the label of the slot being edited and the combined text on rb_time, e.g. "13:00 _
     * 15:00".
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
        return R.layout.dialog_visitor_date_time_pop;
    }
}
