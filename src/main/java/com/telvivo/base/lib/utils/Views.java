/*
 * Generic findViewById for a view tree, an activity or a dialog; the caller's assignment chooses
 * the view type.
 */
package com.telvivo.base.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * findViewById 的泛型写法
 */
public class Views {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller, not here.
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }
}
