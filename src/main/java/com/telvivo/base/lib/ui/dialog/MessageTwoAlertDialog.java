/*
 * Follows the same flow as the one-button alert but with a two-button layout. onCreateDialog makes
 * this object the show listener, and onShow then passes both the OK and cancel button ids to
 * registerClickEvent in the base class.
 */
package com.telvivo.base.lib.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.ui.base.BaseDialog;

/***
 * 模态窗（带有两个按钮）
 */
public class MessageTwoAlertDialog extends BaseDialog {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.BaseDialog)
                .setView(R.layout.libbase_dialog_alert_message_two)
                .create();

        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        registerClickEvent(R.id.ok_btn, R.id.cancel_btn);
    }
}
