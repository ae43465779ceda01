package com.telvivo.jinxin.park.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.cncoderx.wheelview.Wheel3DView;
import com.telvivo.base.lib.ui.base.BaseDialog;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;

/**
 * A wheel of the repair types (R.array.default_array_repair): the wheel index is an index into that
 * array. Cancel and submit both close the dialog after the click listener has run.
 */
public class WheelRepairDialog extends BaseDialog {

    protected int getEntriesId() {
        return R.array.default_array_repair;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.BaseDialog)
                .setView(R.layout.dialog_wheel_select)
                .create();
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The entries are in place before the caller's show listener sets an index.
        Wheel3DView wheel = Views.find((Dialog) dialog, R.id.wheel3d);
        wheel.setEntries(getResources().getStringArray(getEntriesId()));
        super.onShow(dialog);
        registerClickEvent(R.id.submit, R.id.cancel);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener((dialog, v, which) -> {
            if (listener != null) {
                listener.onClick(dialog, v, which);
            }
            dismissAllowingStateLoss();
        });
    }
}
