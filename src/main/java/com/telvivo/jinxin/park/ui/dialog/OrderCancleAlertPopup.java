/*
 * Shows a centred order-cancel notice with close, call-phone and submit actions. Close only
 * dismisses the popup. The phone action starts a dial screen for the number given to the
 * constructor and leaves the popup open. Submit forwards the tapped view to the caller's click
 * listener and then dismisses.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.CenterPopupView;

public class OrderCancleAlertPopup extends CenterPopupView {

    private TextView tv_title;
    private TextView tv_close;

    private View.OnClickListener mOnClickListener;
    private String mPhone;

    public OrderCancleAlertPopup(Context context, String phone, View.OnClickListener onClickListener) {
        super(context);
        this.mOnClickListener = onClickListener;
        this.mPhone = phone;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_order_cancle_hint;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_title = Views.find(this, R.id.tv_title);
        tv_close = Views.find(this, R.id.tv_close);
        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Views.find(this, R.id.tv_phone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not dismiss, so after returning from the dial screen the notice is still
                // showing.
                AppPageDispatch.beginCallPhoneDialActivity(getContext(), mPhone);
            }
        });
        Views.find(this, R.id.tv_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    // The listener receives the submit view itself, and the popup closes whether
                    // or not a listener is set.
                    mOnClickListener.onClick(v);
                }
                dismiss();
            }
        });

    }
}
