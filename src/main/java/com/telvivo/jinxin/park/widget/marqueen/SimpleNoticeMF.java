/*
 * Builds one 14sp TextView per string for MarqueeFactory, on a single line and centred vertically.
 */
package com.telvivo.jinxin.park.widget.marqueen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One single-line notice per string.
 */
public class SimpleNoticeMF extends MarqueeFactory {

    public SimpleNoticeMF(Context context) {
        super(context);
    }

    @Override
    protected View generateMarqueeItemView(String data) {
        TextView textView = new TextView(mContext);
        textView.setText(data);
        // A long notice is cut to one line with an ellipsis at the end instead of wrapping.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(0xFF333333);
        textView.setTextSize(14);
        return textView;
    }
}
