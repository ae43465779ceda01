/*
 * Gson adapter that never yields a null Double: write turns null into 0, and read returns 0 for
 * JSON null, booleans, non-numeric strings and any read error, logging each case through LogUtil.
 * Numeric strings such as "3.5" are parsed with Double.parseDouble once DateUtil.isDoubleNumeric
 * accepts them.
 */
package com.telvivo.base.lib.model.gson;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * 功能描述 ： Gson-Double 转换器
 */
public class DoubleTypeAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) {
        try {
            out.value(value == null ? Double.valueOf(0d) : value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Double read(JsonReader in) {
        try {
            // The null token must be consumed so the reader moves past it before 0 is returned.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                //空数据 出现"null is not a number"
                LogUtil.E("TypeAdapter", "null is not a number");
                return 0d;
            }

            if (in.peek() == JsonToken.BOOLEAN) {
                LogUtil.E("TypeAdapter", in.nextBoolean() + " is not a number");
                return 0d;
            }
            if (in.peek() == JsonToken.STRING) {
                String valueStr = in.nextString();
                if (DateUtil.isDoubleNumeric(valueStr)) {
                    return Double.parseDouble(valueStr);
                }
                LogUtil.E("TypeAdapter", valueStr + " is not a number");
                return 0d;
            }
            // Reached only for tokens other than null, boolean and string; nextDouble on an object
            // or array throws and the catch returns 0.
            Double nextDouble = in.nextDouble();
            return nextDouble == null ? 0 : nextDouble;
        } catch (NumberFormatException e) {
            LogUtil.E("TypeAdapter", e.getMessage() + e);
            return 0d;
        } catch (Exception e) {
            LogUtil.E("TypeAdapter", e.getMessage() + e);
        }
        return 0d;
    }
}
