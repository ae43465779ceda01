/*
 * Holds one Gson, built once when the class loads, that every caller of get shares.
 */
package com.telvivo.base.lib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telvivo.base.lib.model.gson.DoubleTypeAdapter;
import com.telvivo.base.lib.model.gson.FloatTypeAdapter;
import com.telvivo.base.lib.model.gson.LongTypeAdapter;

/**
 * 共用的 Gson，数字字段容忍空值和字符串
 */
public class Gsons {

    /**
     * Each adapter is registered for both the boxed and the primitive type. Gson picks adapters by
     * exact type, so registering only Double would leave double fields on the default adapter.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(Float.class, new FloatTypeAdapter())
            .registerTypeAdapter(float.class, new FloatTypeAdapter())
            .registerTypeAdapter(Long.class, new LongTypeAdapter())
            .registerTypeAdapter(long.class, new LongTypeAdapter())
            .create();

    public static Gson get() {
        return GSON;
    }
}
