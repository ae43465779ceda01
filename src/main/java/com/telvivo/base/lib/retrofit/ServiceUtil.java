/*
 * Builds Retrofit service proxies on one shared OkHttp client. Each proxy gets logging,
 * main-thread callbacks, the shared Gson converter and an optional token header. Every call builds
 * a new Retrofit from the current F.BASE_URL, so a proxy keeps the URL it was created with.
 */
package com.telvivo.base.lib.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.Gsons;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 接口。F.BASE_URL 每次都重新读取，因为切换服务器会修改它。
 */
public class ServiceUtil {

    /**
     * Shared by every service, with 15 s connect and 30 s read timeouts and the logging
     * interceptor.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new LoggingInterceptor())
            .build();

    /** Callbacks run on the main thread, since they touch views. */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * Same as the two-argument form, with no token header.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, null);
    }

    /**
     * A non-empty token is sent as the "token" header of every call of the service.
     */
    public static <S> S createService(Class<S> serviceClass, String token) {
        // newBuilder gives a client that shares CLIENT's connection pool and dispatcher. The token
        // interceptor is added only to that copy, so services made without a token never send the
        // header.
        OkHttpClient client = CLIENT;
        if (!TextUtils.isEmpty(token)) {
            client = CLIENT.newBuilder().addInterceptor(chain -> {
                Request request = chain.request().newBuilder().header("token", token).build();
                return chain.proceed(request);
            }).build();
        }
        // Retrofit requires a base URL ending in '/'. A base of host/api becomes host/api/, and
        // host/api/ is left as it is.
        String baseUrl = F.BASE_URL.endsWith("/") ? F.BASE_URL : F.BASE_URL + "/";
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create(Gsons.get()))
                .build()
                .create(serviceClass);
    }
}
