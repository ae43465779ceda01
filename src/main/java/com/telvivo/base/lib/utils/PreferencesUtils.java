/*
 * Reads and writes string, boolean and int values in one private preferences file named
 * park_preferences. Each put commits synchronously and returns whether the write reached storage.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具
 */
public class PreferencesUtils {

    private static final String NAME = "park_preferences";

    /**
     * The file is opened on every call, but the platform caches the instance per name, so repeated
     * calls are cheap.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key is absent.
        return sp(context).getString(key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit blocks the calling thread on disk I/O, unlike apply, so heavy use belongs off the
        // main thread.
        return sp(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return sp(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }
}
