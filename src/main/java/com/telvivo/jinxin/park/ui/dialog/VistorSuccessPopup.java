/*
 * Centered popup whose content is dialog_visitor_success, supplied through getImplLayoutId.
 */
package com.telvivo.jinxin.park.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;

/**
 * 提交成功 notice; its button closes it, and the callers act in the popup's onDismiss.
 */
@SuppressLint("ViewConstructor")
public class VistorSuccessPopup extends CenterPopupView {

    public VistorSuccessPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The close button only dismisses and passes no result back.
        Views.find(this, R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_visitor_success;
    }
}
