/*
 * Subclasses the AndroidX FileProvider and builds its content authority from the application
 * package name followed by ".fileProvider".
 */
package com.telvivo.jinxin.park.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

public class UmengFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + ".fileProvider";
    }
}
