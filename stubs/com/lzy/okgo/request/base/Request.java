// Stand-in for OkGo's com.lzy.okgo.request.base.Request: one HTTP request, sent on OkHttp's threads,
// its callbacks delivered on the main thread: onStart, then onSuccess or onError, then onFinish.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Builds the OkHttp request; upload progress goes to callback. */
    protected abstract okhttp3.Request buildRequest(Callback<T> callback);

    /** Sends the request; call it on the main thread. */
    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        final okhttp3.Request request;
        try {
            request = buildRequest(callback);
        } catch (RuntimeException e) {
            deliver(callback, new Response<T>(null, null, e), false);
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<T>(null, null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // This stub treats every status outside 2xx as an error, unlike OkGo, which
                    // sends only 404 and 5xx to onError and hands other codes to convertResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    T body = callback.convertResponse(response);
                    deliver(callback, new Response<>(body, response.message(), null), true);
                } catch (Throwable e) {
                    deliver(callback, new Response<T>(null, response.message(), e), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response, final boolean success) {
        handler.post(() -> {
            if (success) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
