package com.telvivo.base.lib.ui.dialog;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the one loading dialog on screen. Showing replaces any earlier one, and cancelling with
 * none showing does nothing.
 */
public class MiniLoadingDialogUtils {
    private static MiniLoadingDialog sDialog;

    public static void showProgressDialog(Context context) {
        if (context == null || (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
            return;
        }
        cancelProgressDialog();
        sDialog = new MiniLoadingDialog(context);
        sDialog.show();
    }

    public static void cancelProgressDialog() {
        if (sDialog == null) {
            return;
        }
        try {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The activity's window is already gone, and the dialog with it.
        }
        sDialog = null;
    }
}
