/*
 * Static helpers that set an activity's window up for a transparent status bar with content behind
 * it. They switch the bar's icon color by changing the decor view's system UI flags, and read the
 * bar height from system resources.
 */
package com.telvivo.base.lib.ui.qmui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：沉浸式与状态栏图标颜色
 */
public class QMUIStatusBarHelper {

    /** Transparent status bar with the content drawn behind it. */
    public static void translucent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the draws-system-bar-backgrounds flag set, or
        // setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The new flags are ORed with the existing ones so other settings, such as light icons,
        // survive. LAYOUT_FULLSCREEN lays content under the bar, and LAYOUT_STABLE keeps the
        // insets from shifting.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark status-bar icons, for a light bar. */
    public static boolean setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Always returns true, whatever the platform does with the flag.
        return true;
    }

    /** Light status-bar icons, for a dark bar. */
    public static boolean setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Clears only the light-icon bit and leaves the other visibility flags as they were.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static int getStatusbarHeight(Context context) {
        // Looks up the framework dimen by name and gives 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
