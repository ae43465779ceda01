/*
 * Shows a centred popup with three invite verification choices (face, QR code, phone) and a close
 * button. A tap on any choice calls the matching listener method and then closes the popup; close
 * only dismisses.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.lxj.xpopup.core.CenterPopupView;

public class InviteAuthTypePopup extends CenterPopupView {

    private TextView tv_close;
    private TextView tv_qrcode;
    private TextView tv_face;
    private TextView tv_phone;

    private OnAuthTypeListener listener;

    public InviteAuthTypePopup(Context context, OnAuthTypeListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_invite_auth_type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_close = Views.find(this, R.id.tv_close);
        tv_qrcode = Views.find(this, R.id.tv_qrcode);
        tv_face = Views.find(this, R.id.tv_face);
        tv_phone = Views.find(this, R.id.tv_phone);

        tv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener is called before dismiss, so it runs while the popup is still showing; a
        // null listener just closes the popup.
        tv_face.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFace();
                }
                dismiss();
            }
        });
        tv_qrcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQrcode();
                }
                dismiss();
            }
        });
        tv_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLinkphone();
                }
                dismiss();
            }
        });
    }

    /**
     * Exactly one of these methods is called per choice tap, and none is called when the popup is
     * closed with the close button.
     */
    public interface OnAuthTypeListener {

        public void onFace();

        public void onQrcode();

        public void onLinkphone();
    }


}
