// Stand-in for Umeng push's com.umeng.message.entity.UMessage: one push message.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UMessage {

    public Map<String, String> extra = new HashMap<>();
    public String custom;
    private final JSONObject raw = new JSONObject();

    public JSONObject getRaw() {
        return raw;
    }
}
