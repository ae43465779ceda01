// Stand-in for Umeng's com.umeng.commonsdk.utils.UMUtils: the app runs in one process.
package com.umeng.commonsdk.utils;

import android.content.Context;

public class UMUtils {

    public static boolean isMainProgress(Context context) {
        return true;
    }
}
