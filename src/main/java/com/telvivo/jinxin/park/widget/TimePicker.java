/*
 * Two NumberPickers of equal width, hours 0 to 23 and minutes 0 to 59, each shown as two digits. A
 * user change on either wheel sends both current values to the one listener set by
 * setOnChangeListener.
 */
package com.telvivo.jinxin.park.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Hour (0-23) and minute wheels. Reports what the user picks; setHour/setMinute only move the wheels.
 */
public class TimePicker extends LinearLayout {

    public interface OnChangeListener {
        void onChange(int hour, int minute);
    }

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private OnChangeListener onChangeListener;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        hourPicker = addPicker(23);
        minutePicker = addPicker(59);
    }

    private NumberPicker addPicker(int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Example: 5 is shown as "05"; Locale.ROOT keeps the digits ASCII whatever the device
        // language.
        picker.setFormatter(value -> String.format(Locale.ROOT, "%02d", value));
        // The lambda reads hourPicker and minutePicker when it runs, after the constructor has set
        // both fields, not when it is created.
        picker.setOnValueChangedListener((p, oldValue, newValue) -> {
            if (onChangeListener != null) {
                onChangeListener.onChange(hourPicker.getValue(), minutePicker.getValue());
            }
        });
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setHour(int hour) {
        hourPicker.setValue(hour);
    }

    public void setMinute(int minute) {
        minutePicker.setValue(minute);
    }
}
