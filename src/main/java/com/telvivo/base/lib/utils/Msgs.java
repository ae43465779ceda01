/*
 * Shows short or long toasts and silently skips a null context.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class Msgs {

    public static void shortToast(Context context, String msg) {
        if (context != null) {
            // Toasts must be shown from a thread with a Looper, normally the main thread.
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void longToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
