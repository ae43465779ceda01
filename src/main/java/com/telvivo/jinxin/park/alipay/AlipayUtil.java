package com.telvivo.jinxin.park.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Alipay payment: PayTask blocks, so it runs on a worker thread, and the result comes back on the
 * main thread.
 */
public class AlipayUtil {

    private final Activity activity;

    public AlipayUtil(Activity activity) {
        this.activity = activity;
    }

    public void payAlipay(String orderInfo, OnPayResultListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            main.post(() -> listener.onResult(new PayResult(result)));
        }).start();
    }

    public interface OnPayResultListener {
        void onResult(PayResult payResult);
    }
}
