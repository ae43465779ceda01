/*
 * Shows a bottom sheet with a DatePicker that starts on today and returns the picked day as a Date
 * to OnDateSelectListener. The picked day is kept as a yyyy-MM-dd string in yearDate; the picker's
 * change callback updates it, and submit parses it back with that same pattern. hideMode can hide
 * picker columns by walking the DatePicker's child views, so it depends on that view's internal
 * layout.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Calendar;
import java.util.Date;

public class DateSelectPopup extends BottomPopupView {
    private DatePicker datePicker;

    /**
     * Holds the current selection as yyyy-MM-dd; onCreate replaces this starting value with
     * today's date.
     */
    private String yearDate = "2022-07-25";
    /**
     * The change callback records a new date only while this is true.
     */
    private boolean isSelectStart = true;   //是否选择开始日期
    private int hideMode = 0; // 0显示全部列，1隐藏第三列，2隐藏第二、三列

    private OnDateSelectListener listener;

    public DateSelectPopup(@NonNull Context context, OnDateSelectListener listener) {
        this(context, 0, listener);
    }

    /**
     * @param hideMode 0显示全部列，1隐藏第三列，2隐藏第二、三列
     */
    public DateSelectPopup(@NonNull Context context,int hideMode, OnDateSelectListener listener) {
        super(context);
        this.hideMode = hideMode;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        datePicker = findViewById(R.id.dp_date);
        // Blocking descendant focus keeps the spinner's text fields from taking focus, so the
        // columns are changed by scrolling rather than typing.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        hideView();

        Views.find(this, R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Views.find(this, R.id.ll_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        yearDate = DateUtil.getCurrentDate();
        // Calendar.MONTH is zero-based, so July comes back as 6 and becomes 7 before formatting;
        // the change callback adds the same 1.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        yearDate = year + "-" + F.getZero2Format(monthOfYear + 1) + "-" + F.getZero2Format(dayOfMonth);

        // Starts the picker on the date yearDate already holds, so submitting without touching the
        // picker returns today.
        datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String yearDate = year + "-" + F.getZero2Format(monthOfYear + 1) + "-" + F.getZero2Format(dayOfMonth);
                if(isSelectStart) {
                    DateSelectPopup.this.yearDate = yearDate;
                }
            }
        });
    }

    /**
     * Expects the picker's first child to hold a ViewGroup whose children are the columns. Mode 1
     * hides index 2 and mode 2 hides indexes 1 and 2; any other mode, or fewer than three columns,
     * changes nothing.
     */
    private void hideView() {
        if(hideMode == 0){
            return ;
        }
        if(hideMode == 1 && datePicker.getChildCount() > 0 ){
            ViewGroup frameLayout = (ViewGroup)datePicker.getChildAt(0);
            if(frameLayout.getChildCount() > 0){
                ViewGroup grandChild = (ViewGroup)frameLayout.getChildAt(0);
                if(grandChild.getChildCount() >= 3){
                    grandChild.getChildAt(2).setVisibility(View.GONE);
                }
            }
        }
        if(hideMode == 2 && datePicker.getChildCount() > 0 ){
            ViewGroup frameLayout = (ViewGroup)datePicker.getChildAt(0);
            if(frameLayout.getChildCount() > 0){
                ViewGroup grandChild = (ViewGroup)frameLayout.getChildAt(0);
                if(grandChild.getChildCount() >= 3){
                    grandChild.getChildAt(1).setVisibility(View.GONE);
                    grandChild.getChildAt(2).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The listener gets the Date parsed from yearDate, and the sheet closes whether or not a
     * listener is set.
     */
    private void submit() {
        Date date = DateUtil.str2Date(yearDate,"yyyy-MM-dd");
        if(listener != null){
            listener.onDateSelect(date);
        }
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_date_month_select;
    }

    public interface OnDateSelectListener{
        /**
         * 时间选择
         */
        void onDateSelect(Date date);
    }
}
