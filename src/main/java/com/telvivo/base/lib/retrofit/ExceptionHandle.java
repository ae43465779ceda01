/*
 * Turns any failure from a request into an ApiException with a code and a message for the user.
 * The types are checked in a fixed order, and anything not matched falls back to code 1000.
 */
package com.telvivo.base.lib.retrofit;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * 把请求失败的异常转换成 ApiException，消息用于提示用户
 */
public class ExceptionHandle {

    public static ApiException handleException(Throwable e) {
        // An ApiException passes through unchanged, so handling the same failure twice keeps its
        // first code.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            // The HTTP status goes into the message under code 1003, so a 404 reads 网络错误(404).
            return new ApiException("1003", "网络错误(" + ((HttpException) e).code() + ")");
        }
        if (e instanceof JsonParseException || e instanceof MalformedJsonException || e instanceof JSONException
                || e instanceof ParseException) {
            return new ApiException("1001", "数据解析错误");
        }
        // Connection failures and timeouts share code 1002 and differ only in their message.
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException("1002", "网络连接失败，请检查网络");
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException("1002", "网络连接超时");
        }
        if (e instanceof SSLException) {
            return new ApiException("1005", "证书验证失败");
        }
        return new ApiException("1000", "未知错误");
    }
}
