/*
 * Bottom popup for picking a start and an end date with one DatePicker. A radio group chooses
 * which end the picker edits, and each picker change is written both to that radio button's label
 * and to yearDate or yearDate2 as a yyyy-MM-dd string. submit parses both strings, rejects a
 * reversed range with a toast, and otherwise passes the dates to OnDateSelectListener and closes.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Calendar;
import java.util.Date;

public class RecordTimeSelectPopup extends BottomPopupView {

    private RadioGroup rg_date;
    private RadioButton rb_date;
    private RadioButton rb_date2;
    private DatePicker datePicker;
    /**
     * These initial strings are replaced in onCreate before any use. From then on yearDate and
     * yearDate2 hold the same text shown on rb_date and rb_date2.
     */
    private String yearDate = "2022-07-25";// 默认起始时间
    private String yearDate2 = "2022-07-25";// 默认当前时间 天
    /**
     * Starts true, so picker changes go to the start field until the radio group reports another
     * choice.
     */
    private boolean isSelectStart = true;
    private OnDateSelectListener listener = null;
    public RecordTimeSelectPopup(Context context, OnDateSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        rg_date = (RadioGroup) findViewById(R.id.rg_date);
        rb_date = (RadioButton) findViewById(R.id.rb_date);
        rb_date2 = (RadioButton) findViewById(R.id.rb_date2);
        datePicker = (DatePicker) findViewById(R.id.dp_date);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS); // 阻止日期选择器内部控件获取焦点

        Views.find(this, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rg_date.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                isSelectStart = checkedId == R.id.rb_date;
            }
        });

        Views.find(this, R.id.ll_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        Calendar ca = Calendar.getInstance();//获取年月日时分秒
        int mYear = ca.get(Calendar.YEAR);//获取年份
        int mMonth = ca.get(Calendar.MONTH);//获取月份
        int mDay = ca.get(Calendar.DAY_OF_MONTH);//获取日

        // 默认显示时间
        yearDate =DateUtil.getFormatDateyMd(System.currentTimeMillis() - 86400000L * 30);// 默认起始时间 30天前
        yearDate2 = DateUtil.getFormatDateyMd(System.currentTimeMillis());// 默认当前时间 天

        // The start label shows 30 days back: 86400000L ms per day times 30 is 2,592,000,000 ms,
        // which needs the long suffix because it exceeds the int maximum of 2,147,483,647.
        rb_date.setText(yearDate);
        rb_date2.setText(yearDate2);

        // The picker opens on today although the start label reads 30 days earlier. The callback
        // fires only on a change, so a label updates only after the user moves the picker.
        datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months count from 0, hence month+1 for the text.
                String strDate= year+"-"+F.getZero2Format(month+1) + "-" + F.getZero2Format(day);

                if (isSelectStart) {
                    rb_date.setText(strDate);
                    yearDate = strDate;
                } else {
                    rb_date2.setText(strDate);
                    yearDate2 = strDate;
                }
            }
        });
    }

    private void submit() {
        Date date = DateUtil.str2Date(yearDate, "yyyy-MM-dd");
        Date date2 = DateUtil.str2Date(yearDate2, "yyyy-MM-dd");
        Date currentDate = new Date();

        // Date.after is strict, so equal start and end dates pass. A reversed range shows a toast
        // and keeps the popup open.
        if(date.after(date2)) {
            Msgs.shortToast(getContext(), "时间前后颠倒");
            return;
        }

        if (listener != null) {
            listener.onDateSelect(date, date2);
        }
        
        dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_record_time_select;
    }

    public interface OnDateSelectListener {
        void onDateSelect(Date startDate, Date endDate);
    }
}
