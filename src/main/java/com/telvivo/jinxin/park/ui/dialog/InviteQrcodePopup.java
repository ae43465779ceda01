/*
 * Shows a centred popup with a QR code image loaded from the given address and a time text, both
 * passed to the constructor and applied in onCreate, plus a close button.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.lxj.xpopup.core.CenterPopupView;

public class InviteQrcodePopup extends CenterPopupView {

    private TextView tv_close;
    private ImageView img_qrcode;
    private TextView tv_time;
    private String time;
    private String qrcode;
    public InviteQrcodePopup(Context context, String time, String qrcode) {
        super(context);
        this.time=time;
        this.qrcode=qrcode;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_invite_qrcode;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_close = Views.find(this, R.id.tv_close);
        img_qrcode = Views.find(this, R.id.img_qrcode);
        tv_time = Views.find(this, R.id.tv_time);
        // time and qrcode are used exactly as passed in; they are not re-read after the popup is
        // created.
        tv_time.setText(time);
        ImageDisplayUtil.displayImage(qrcode, img_qrcode);

        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Returning false leaves the long press unconsumed, so nothing extra happens on a long
        // press of the QR image.
        img_qrcode.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }
}
