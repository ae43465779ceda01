/*
 * Thin wrappers over android.util.Log; the forms without a tag use the shared tag park.
 */
package com.telvivo.base.lib.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "park";

    public static void D(String msg) {
        D(TAG, msg);
    }

    public static void D(String tag, String msg) {
        // String.valueOf logs a null message as the text null rather than passing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void E(String msg) {
        E(TAG, msg);
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void I(String msg) {
        I(TAG, msg);
    }

    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void W(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
