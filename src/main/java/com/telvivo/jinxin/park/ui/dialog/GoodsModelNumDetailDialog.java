package com.telvivo.jinxin.park.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.base.lib.ui.base.BaseDialog;
import com.telvivo.jinxin.park.R;

/**
 * Goods SKU and quantity choice: an ItemSkuMultiModelNumView (igmnv_view) and a submit button
 * (btn_submit). The caller decides when to dismiss; the view's own close button dismisses too.
 */
public class GoodsModelNumDetailDialog extends BaseDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.BaseDialog)
                .setView(R.layout.dialog_goods_model_num_detail)
                .create();
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        registerClickEvent(R.id.btn_submit);
    }
}
