package com.telvivo.base.lib.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数工具
 */
public class Datas {

    /**
     * Alternating keys and values to a map for @FieldMap / @QueryMap. Retrofit refuses null
     * values, so a null value is sent as an empty string.
     */
    public static Map<String, String> paramsOf(Object... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            params.put(String.valueOf(keyValues[i]), value == null ? "" : String.valueOf(value));
        }
        return params;
    }
}
