/*
 * Puts three NumberPickers side by side in equal widths: year (this year up to ten years ahead),
 * month and day, each starting at today's date. A change on any wheel goes to onPicked. onPicked
 * works out the length of the chosen month in the chosen year, limits the day wheel to that length
 * and passes the date and its day of week to the listener. getDayOfWeekCN turns that day-of-week
 * number into a Chinese weekday name.
 */
package com.telvivo.jinxin.park.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year / month / day wheels, starting at today. Reports each change with a 1-based month and the
 * Calendar day of week.
 */
public class DatePicker extends LinearLayout {

    public interface OnChangeListener {
        void onChange(int year, int month, int day, int day_of_week);
    }

    private static final String[] WEEK_CN = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnChangeListener onChangeListener;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        yearPicker = addPicker(year, year + 10, year);
        monthPicker = addPicker(1, 12, today.get(Calendar.MONTH) + 1);
        // At first the day wheel's range is the length of the current month.
        dayPicker = addPicker(1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Each wheel gets an equal share of the width (width 0, weight 1) and sends every user change
     * to onPicked.
     */
    private NumberPicker addPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> onPicked());
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void onPicked() {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current time fields, so only the picked date is set. The day starts
        // at 1 so the month's length can be read before the chosen day is applied, since that day
        // may not exist in the month.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // A shorter month clamps the day, e.g. 31 becomes 30.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The day is set after the clamp, so the weekday is computed for the day the wheel
        // actually shows.
        calendar.set(Calendar.DAY_OF_MONTH, dayPicker.getValue());
        if (onChangeListener != null) {
            onChangeListener.onChange(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue(),
                    calendar.get(Calendar.DAY_OF_WEEK));
        }
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /** Calendar.DAY_OF_WEEK (1 = Sunday) as "星期日".."星期六". */
    public static String getDayOfWeekCN(int day_of_week) {
        // Any number outside 1..7 gives an empty string instead of an index error.
        return day_of_week >= 1 && day_of_week <= 7 ? WEEK_CN[day_of_week - 1] : "";
    }
}
