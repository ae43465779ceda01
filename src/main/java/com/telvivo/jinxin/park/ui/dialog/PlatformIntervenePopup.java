/*
 * Shows a centred popup with a comment box: submit hands non-empty text to the OnPlatformListener
 * and closes, while the close view just dismisses. Views are looked up in onCreate, so the fields
 * stay null until the popup has been built.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.CenterPopupView;

public class PlatformIntervenePopup extends CenterPopupView {

    private OnPlatformListener mOnClickListener;

    private EditText et_comment;

    private TextView tv_close;

    public PlatformIntervenePopup(Context context, OnPlatformListener listener) {
        super(context);

        mOnClickListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        et_comment = (EditText) Views.find(this, R.id.et_comment);
        tv_close = (TextView) Views.find(this, R.id.tv_close);

        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Views.find(this, R.id.tv_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = et_comment.getText().toString();

                // TextUtils.isEmpty only rejects null or zero-length text, so text made only of
                // spaces still passes. On empty input the popup stays open and nothing is
                // reported.
                if (TextUtils.isEmpty(comment)) {
                    return;
                }

                if (mOnClickListener != null) {
                    mOnClickListener.onInput(comment);
                }

                // The listener is called before dismiss. A null listener still lets the popup
                // close.
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_platform_intervene;
    }

    public interface OnPlatformListener {
        void onInput(String comment);
    }
}
