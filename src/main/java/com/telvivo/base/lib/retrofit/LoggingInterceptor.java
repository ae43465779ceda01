/*
 * OkHttp interceptor that logs each exchange: request URL, connection, headers and form fields,
 * then status, headers, elapsed time and, for textual responses, a pretty-printed body. Reading a
 * body consumes it, so textual responses are rebuilt around the logged string before being
 * returned. Other responses pass through unchanged, with only their metadata logged.
 */
package com.telvivo.base.lib.retrofit;

import com.telvivo.base.lib.utils.LogUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来打印请求参数
 */
public class LoggingInterceptor implements Interceptor {

    private final static String TAG = LoggingInterceptor.class.getSimpleName();
    private static final int JSON_INDENT = 3;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Calls through this instance run concurrently, so log lines of different exchanges
        // may interleave.
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿
        Request request = chain.request();

        // Timing starts before any logging, so the reported duration includes request logging and,
        // for text bodies, reading and formatting.
        long t1 = System.nanoTime();

        // OkHttp gives application interceptors a null connection, which then prints as null.
        LogUtil.W(TAG, String.format(Locale.getDefault(), "Sending request %s on %s%n%s%n%n",
                request.url(), chain.connection(), request.headers()));

        RequestBody requestBody = request.body();

        //打印 post的东西
        if (requestBody instanceof FormBody) {
            FormBody formBody = (FormBody) requestBody;
            // Each field is logged as its decoded name and value on its own line, so a repeated
            // name appears once per occurrence.
            for (int i = 0; i < formBody.size(); i++) {
                LogUtil.W(TAG, "key=" + formBody.name(i) + ",value=" + formBody.value(i) + "\n");
            }
        } else if (requestBody instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) requestBody;
            for (MultipartBody.Part part : multipartBody.parts()) {
            }
        }
        System.out.print("\n");
        LogUtil.W(TAG, "-----------------------------DIVIDER---------------------------");
        System.out.print("\n");
        //得到返回的结果
        Response response = chain.proceed(request);

        //这里不能直接使用response.body().string()的方式输出日志
        //因为response.body().string()之后,response中的流会被关闭,程序会报错,我们需要创建出一个新的response给应用层处理
        ResponseBody responseBody = response.body();
        // Binary or untyped bodies are left unread so the caller still gets the original stream.
        if (!isText(responseBody.contentType())) {
            long tb = System.nanoTime();
            LogUtil.W(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s%n%s",
                    response.request().url(), (tb - t1) / 1e6d, response.code(), response.headers()));
            return response;
        }
        // string() loads the whole body into memory and closes it.
        String rBody = responseBody.string();
        String responseJsonStr = getJsonString(rBody);
        long t2 = System.nanoTime();

        LogUtil.W(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s%n%s%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.code(), response.headers(), responseJsonStr));

        //生成新的response
        MediaType contentType = responseBody.contentType();
        // The replacement body holds the reformatted text, so callers get indented JSON rather
        // than the server's exact bytes, with the same values.
        ResponseBody newResponseBody = ResponseBody.create(contentType, responseJsonStr);
        return response.newBuilder().body(newResponseBody).build();
    }

    private static boolean isText(MediaType contentType) {
        if (contentType == null) {
            return false;
        }
        String subtype = contentType.subtype().toLowerCase(Locale.ROOT);
        return "text".equals(contentType.type()) || subtype.contains("json") || subtype.contains("xml");
    }

    /**
     * 格式化JSON字符串
     */
    private static String getJsonString(String msg) {
        String message;
        try {
            // Only input starting exactly with a brace or bracket is reformatted. Leading
            // whitespace or malformed JSON returns the original string.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(JSON_INDENT);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(JSON_INDENT);
            } else {
                //非JSON格式，原样返回
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }
        return message;
    }

}
