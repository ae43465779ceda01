/*
 * Shows a bottom sheet that renders the given HTML refund rules as formatted text. Both the close
 * view and the ll_pay view only dismiss the sheet.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.BottomPopupView;

public class OrderRefundRulePopup extends BottomPopupView {

    TextView tv_text;
    private String mData;

    public OrderRefundRulePopup(Context context, String mData) {
        super(context);
        this.mData = mData;
    }

    /**
     * 这个View的布局文件
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_order_refund_rule_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_text = findViewById(R.id.tv_text);

        Views.find(this, R.id.tv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // This view also only dismisses; no payment action is started from here.
        Views.find(this, R.id.ll_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // mData is read as HTML, so tags in it are rendered as formatting rather than shown as
        // text.
        tv_text.setText(Html.fromHtml(mData));

    }
}
