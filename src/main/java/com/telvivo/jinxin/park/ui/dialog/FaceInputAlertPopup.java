/*
 * Shows a centred alert with the result of a face entry, a success or failure headline, and a
 * detail line that appears only when text is given. Its close control dismisses it.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.CenterPopupView;

@SuppressLint("ViewConstructor")
public class FaceInputAlertPopup extends CenterPopupView {
    private TextView tv_msg;
    private TextView tv_breaf;
    private TextView tv_close;
    private boolean isRight;
    private String breaf;

    public FaceInputAlertPopup(@NonNull Context context,boolean isRight,String breaf) {
        super(context);
        this.isRight = isRight;
        this.breaf = breaf;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_msg = Views.find(this,R.id.tv_msg);
        tv_breaf = Views.find(this,R.id.tv_breaf);
        tv_close = Views.find(this,R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_msg.setText(isRight ? "录入成功" : "录入失败");
        // The headline's selected state is true on success and false on failure.
        tv_msg.setSelected(isRight);
        tv_breaf.setText(breaf);
        // A null or empty detail hides its line entirely instead of leaving a blank row.
        tv_breaf.setVisibility(TextUtils.isEmpty(breaf) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_alert_face_right;
    }
}
