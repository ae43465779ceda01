/*
 * Static helpers that build an Intent and start a screen from a Context. Each helper opens one
 * target: the app update screen with title, URL and info extras, a URL through ACTION_VIEW, the
 * system settings, this app's details page in settings, or one of two demo screens. None of them
 * adds FLAG_ACTIVITY_NEW_TASK, so the context passed in should be an Activity.
 */
package com.telvivo.base.lib.ui.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.telvivo.base.lib.ui.activity.AppUpdateActivity;
import com.telvivo.base.lib.ui.activity.AsDemoEmptyActivity;
import com.telvivo.base.lib.ui.activity.AsDemoEmptyListActivity;

public class BaseDispatchAct {

    public static void beginAppUpdateActivity(Context context, String title, String url, String info) {
        Intent intent = new Intent(context, AppUpdateActivity.class);
        // These key names are the contract with the screen that reads the extras, so the strings
        // must stay the same on both sides.
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        intent.putExtra("key_info", info);
        context.startActivity(intent);
    }


    public static void beginWebViewDefault(Context context,String url) {
        Uri uri = Uri.parse(url);
        // Handed to whichever app handles ACTION_VIEW for the URI; if no app can handle it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 跳转到系统设置
     * @param context
     */
    public static void beginSetSys(Context context) {
        if (Build.VERSION.SDK_INT >= 1) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (Build.VERSION.SDK_INT >= 21) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public static void beginSetSysApp(final Context context) {
        if (Build.VERSION.SDK_INT >= 1) {
            // The package URI is built from this app's own package name, so settings opens this
            // app's detail page.
            context.startActivity(new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                    Uri.fromParts("package", context.getApplicationContext().getPackageName(), null)));
        } else if (Build.VERSION.SDK_INT >= 21) {
            context.startActivity(new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null)));
        }
    }

    public static void beginAsDemoEmptyActivity(Context context) {
        context.startActivity(new Intent(context, AsDemoEmptyActivity.class));
    }

    public static void beginAsDemoEmptyListActivity(Context context) {
        context.startActivity(new Intent(context, AsDemoEmptyListActivity.class));
    }
}
