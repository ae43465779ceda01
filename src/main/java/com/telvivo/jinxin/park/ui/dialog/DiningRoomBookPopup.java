/*
 * Shows a centred alert with a caller-supplied message, a phone row that opens the dialer for the
 * given number, a cancel button, and a confirm button that forwards its click to the caller's
 * listener. Each button dismisses the popup, and the phone row does too once it has a number.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.CenterPopupView;

@SuppressLint("ViewConstructor")
public class DiningRoomBookPopup extends CenterPopupView {

    private TextView tv_content;
    private Button btn_cancel;
    private Button btn_confirm;
    private View ll_single_line;
    private View ll_phone;
    private String reason;
    private String phone;
    private View.OnClickListener listener;

    public DiningRoomBookPopup(@NonNull Context context,String reason,String phone, View.OnClickListener onlistener) {
        super(context);
        this.phone = phone;
        this.reason = reason;
        this.listener = onlistener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        // initView must run first, because loadData writes to tv_content, which initView looks up.
        loadData();
    }

    private void initView(){
        tv_content = Views.find(this,R.id.tv_content);
        btn_cancel = Views.find(this,R.id.btn_cancel);
        btn_confirm = Views.find(this,R.id.btn_confirm);
        ll_single_line = Views.find(this,R.id.ll_single_line);
        ll_phone = Views.find(this,R.id.ll_phone);
        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty number, the row does nothing and the popup stays open.
                if(TextUtils.isEmpty(phone)){
                    return;
                }
                AppPageDispatch.beginCallPhoneDialActivity(getContext(),phone);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm Button itself is passed to the listener, which runs before the popup
                // dismisses; without a listener, confirm just closes.
                if(listener != null){
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    private void loadData() {
        tv_content.setText(reason);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_dining_room_book_alert;
    }
}
