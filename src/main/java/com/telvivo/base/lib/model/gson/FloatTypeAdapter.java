/*
 * Gson adapter for Float that reads null, booleans, non-numeric strings and failures as 0 and logs
 * them. Unlike the double and long adapters, write emits the number as a JSON string, so null is
 * written as "0.0".
 */
package com.telvivo.base.lib.model.gson;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class FloatTypeAdapter extends TypeAdapter<Float> {
    @Override
    public void write(JsonWriter out, Float value) {
        try {
            out.value((value == null ? Float.valueOf(0f) : value).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Float read(JsonReader in) {
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                //空数据 出现"null is not a number"
                LogUtil.E("TypeAdapter", "null is not a number");
                return 0f;
            }

            // Reading the boolean inside the log call also consumes it, so the reader is past the
            // value before 0 is returned.
            if (in.peek() == JsonToken.BOOLEAN) {
                LogUtil.E("TypeAdapter", in.nextBoolean() + " is not a number");
                return 0f;
            }
            if (in.peek() == JsonToken.STRING) {
                String valueStr = in.nextString();
                if (DateUtil.isFloatNumeric(valueStr)) {
                    return Float.parseFloat(valueStr);
                }
                LogUtil.E("TypeAdapter", valueStr + " is not a number");
                return 0f;
            }

            // For a bare number token nextString returns its text, e.g. 12.5 becomes "12.5" for
            // Float.valueOf; an object or array throws into the catch.
            String nextInt = in.nextString();
            return Float.valueOf(nextInt);
        } catch (Exception e) {
            LogUtil.E("TypeAdapter", "Not a number" + e);
            return 0f;
        }
    }
}
