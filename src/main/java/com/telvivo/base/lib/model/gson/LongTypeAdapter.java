/*
 * Gson adapter for Long that writes null as 0 and reads JSON null, booleans, non-numeric strings
 * and failures as 0 with a log line; numeric strings accepted by DateUtil.isLongNumeric go through
 * Long.parseLong.
 */
package com.telvivo.base.lib.model.gson;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class LongTypeAdapter extends TypeAdapter<Long> {
    @Override
    public void write(JsonWriter out, Long value) {
        try {
            out.value(value == null ? Long.valueOf(0L) : value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Long read(JsonReader in) {
        try {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                //空数据 出现"null is not a number"
                LogUtil.E("TypeAdapter", "null is not a number");
                return 0L;
            }

            if (in.peek() == JsonToken.BOOLEAN) {
                LogUtil.E("TypeAdapter", in.nextBoolean() + " is not a number");
                return 0L;
            }
            if (in.peek() == JsonToken.STRING) {
                String valueStr = in.nextString();
                // If isLongNumeric accepts text that Long.parseLong rejects, such as a value
                // beyond the long range, the exception falls to the catch and 0 is returned.
                if (DateUtil.isLongNumeric(valueStr)) {
                    return Long.parseLong(valueStr);
                }
                LogUtil.E("TypeAdapter", valueStr + " is not a int number");
                return 0L;
            }

            // A fractional number such as 2.5 makes nextLong throw NumberFormatException, so it
            // reads as 0 rather than being truncated.
            return in.nextLong();
        } catch (Exception e) {
            LogUtil.E("TypeAdapter", "Not a number" + e);
            return 0L;
        }
    }
}
