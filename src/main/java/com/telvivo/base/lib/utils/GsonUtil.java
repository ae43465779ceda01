/*
 * Gives access to the shared Gson and a fromJson that returns null instead of throwing.
 */
package com.telvivo.base.lib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Gson 工具
 */
public class GsonUtil {

    public static Gson getGson() {
        return Gsons.get();
    }

    /**
     * Null for empty or malformed text.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return Gsons.get().fromJson(json, clazz);
        } catch (RuntimeException e) {
            // Gson reports syntax errors and type mismatches as runtime exceptions; these are
            // logged and turned into null.
            LogUtil.E("GsonUtil", "fromJson: " + e);
            return null;
        }
    }
}
