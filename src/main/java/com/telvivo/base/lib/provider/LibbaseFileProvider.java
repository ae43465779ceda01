/*
 * Builds the FileProvider authority string from the application package name plus a fixed library
 * suffix.
 */
package com.telvivo.base.lib.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

public class LibbaseFileProvider extends FileProvider {
    public static String getAuthority(Context context) {
        return context.getApplicationContext().getPackageName() + ".libbase.fileProvider";
    }
}
