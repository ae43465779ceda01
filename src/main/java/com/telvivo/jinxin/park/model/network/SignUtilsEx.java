/*
 * Prepares outgoing HTTP requests: createSign builds an upper-case MD5 signature over the sorted,
 * non-empty parameters plus KEY, getToken exposes the stored login token, and the getReq helpers
 * turn objects, JSON strings or maps into OkHttp request bodies. JSON text comes from Gson, and
 * each body builder logs its payload before returning.
 */
package com.telvivo.jinxin.park.model.network;

import android.text.TextUtils;

import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.MsgDigests;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SignUtilsEx {

    /**
     * Appended as the final key= pair before hashing in createSign, so changing it changes every
     * signature that method produces.
     */
    public static final String KEY = "1a2b3c4d";

    /**
     * Example: {b=2, a=1, c=""} gives the text a=1&b=2&key= followed by KEY, which is MD5-hashed
     * and upper-cased; c is skipped for being empty. An empty map yields just &key= plus KEY,
     * leading ampersand included.
     */
    public static String createSign(Map<String, String> params) {
        // 按键名排序，跳过空值，拼接为 key=value&... 后追加密钥做 MD5
        Object[] keys = params.keySet().toArray();
        // Keys are sorted by their natural String order, so the signature does not depend on the
        // map's iteration order.
        Arrays.sort(keys);
        StringBuffer temp = new StringBuffer();
        boolean first = true;
        for (Object key : keys) {
            if (key != null && !TextUtils.isEmpty(params.get(key))) {
                if (first) {
                    first = false;
                } else {
                    temp.append("&");
                }
                temp.append(key).append("=");
                Object value = params.get(key);
                String valueString = "";
                if (null != value) {
                    valueString = value.toString();
                }
                temp.append(valueString);
            }
        }
        temp.append("&key=" + KEY);
        String sign = MsgDigests.md5(temp.toString()).toUpperCase();
        return sign;
    }

    /**
     * Returns null rather than an empty string when no token is stored, so callers only need a
     * null check.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(AccountUtil.getInstance().getToken())) {
            return null;
        } else {
            String token = AccountUtil.getInstance().getToken();
            return token;
        }
    }

    public static String getToken(String token) {
        return token;
    }


    public static String getReqRawJson(Object objReq) {
        String jsonString = Gsons.get().toJson(objReq);
        return jsonString;
    }




    /**
     * rawBody方式post数据
     */
    public static RequestBody getReqRawBody(Object objReq) {
        String jsonString = getReqRawJson(objReq);
        LogUtil.D("RequestBody：" + jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        return body;
    }

    /**
     * rawBody方式post数据
     */
    public static RequestBody getReqRawBody(String jsonString) {
        // An empty or null string is replaced by the literal no_data, so the body is never empty.
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = "no_data";
        }
        LogUtil.D("RequestBody：" + jsonString);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        return body;
    }

    /**
     * Multipart方式post数据
     */
    public static RequestBody getReqMultipartBody(Map<String, String> objReq) {
        // A null map yields a null body rather than an empty form.
        if (objReq == null) {
            return null;
        }
        LogUtil.D("RequestBody：" + getReqRawJson(objReq));
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each entry becomes one text form field, in the map's iteration order.
        for (String key : objReq.keySet()) {
            builder.addFormDataPart(key, objReq.get(key));
        }
        RequestBody requestBody = builder.build();
        return requestBody;
    }

    /**
     * Multipart方式post数据
     */
    public static RequestBody getReqMultipartImageBody(Map<String, String> requestMap) {
        if (requestMap == null) {
            return null;
        }
        LogUtil.D("RequestBody：" + getReqRawJson(requestMap));
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 添加请求参数
        for (String key : requestMap.keySet()) {
            // Each value is read as a local file path; the file is sent under its map key, named
            // after the file and labelled image/jpg whatever its real format.
            File f = new File(requestMap.get(key));
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), f);
            builder.addFormDataPart(key, f.getName(), requestBody);
        }
        MultipartBody requestBody = builder.build();
        return requestBody;
    }
}
