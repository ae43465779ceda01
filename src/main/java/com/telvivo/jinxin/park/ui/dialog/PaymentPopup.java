/*
 * Shows a bottom payment sheet with the order price and number and four radio options for the
 * payment method. Tapping ll_pay turns the checked option into an integer type, passes it to the
 * listener, then closes the sheet; close only dismisses.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.AddOrderResp;
import com.lxj.xpopup.core.BottomPopupView;

public class PaymentPopup extends BottomPopupView {

    private AddOrderResp mData;
    private OnPaymentListener mListener;

    private RadioButton rb_code;
    private RadioButton rb_alipay;
    private RadioButton rb_wxpay;
    private RadioButton rb_bank;

    public PaymentPopup(Context context, AddOrderResp data, OnPaymentListener listener) {
        super(context);
        this.mData = data;
        this.mListener = listener;
    }

    /**
     * 这个View的布局文件
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_payment_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        rb_code =  Views.find(this, R.id.rb_code);
        rb_alipay =  Views.find(this, R.id.rb_alipay);
        rb_wxpay =  Views.find(this, R.id.rb_wxpay);
        rb_bank =  Views.find(this, R.id.rb_bank);

        Views.find(this, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Views.find(this, R.id.ll_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Mapping: rb_code gives 1, rb_wxpay gives 2, rb_alipay gives 3 and rb_bank
                    // gives 4. The first checked button in that order wins, and 3 is used when
                    // none is checked.
                    int type = 3;
                    if (rb_code.isChecked()) {
                        type = 1;
                    } else if (rb_alipay.isChecked()) {
                        type = 3;
                    } else if (rb_wxpay.isChecked()) {
                        type = 2;
                    } else if (rb_bank.isChecked()) {
                        type = 4;
                    }
                    mListener.onPay(type);
                }
                // The sheet closes after the pay tap even when no listener is set.
                dismiss();
            }
        });

        TextView tv_price = Views.find(this, R.id.tv_price);
        TextView tv_order_no = Views.find(this, R.id.tv_order_no);

        // The click handlers are already attached, so with null data the sheet still works but
        // keeps the layout's price and order-number text.
        if (mData == null) {
            return;
        }
        // Shows the price as given, with no fixed number of decimals, e.g. 12.5 appears as ￥12.5.
        tv_price.setText("" + "￥" + mData.price);
        tv_order_no.setText("" + mData.orderNo);
    }


    public interface OnPaymentListener {
        public void onPay(int type);
    }
}
