/*
 * Keeps retrying every five seconds to upload the device's push token to the server until a
 * preferences flag says it was accepted. onStartCommand reads the push token from AccountUtil and
 * starts a Timer. On each tick, SendDevTokenTask checks the flag and, while it is unset, calls
 * sedDevToken. sedDevToken posts the push token, login token and device id through Retrofit. On
 * Android 8.0 and later the service runs in the foreground under a low-importance notification
 * while it works.
 */
package com.telvivo.jinxin.park.umeng.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.jinxin.park.MyApplication;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.APIService;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushTokenService extends Service {

    /**
     * 通知渠道的id
     */
    static final String CHANNEL_ID_STRING = "service_01";

    /**
     * Push token copied from preferences in onStartCommand. SendDevTokenTask reloads it only when
     * it is null, so an empty string stays empty, and uploads are skipped, until the next
     * onStartCommand.
     */
    private String umengToken = "";
    private int mPushType = 2;
    /**
     * Only one timer is kept: a new start cancels the previous one before scheduling, so repeated
     * starts don't stack upload loops.
     */
    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 及以上需创建通知渠道并以前台服务运行
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING,
                    getString(R.string.app_name) + "初始化中...", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            startForeground(1, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        umengToken = AccountUtil.getInstance().getPushToken();
        mPushType = AccountUtil.getInstance().getPushTokenType();

        if (timer != null) timer.cancel();
        timer = new Timer();
        SendDevTokenTask task = new SendDevTokenTask();
        // First attempt after 1000 ms, then every 5000 ms, on the Timer's own background thread.
        timer.schedule(task, 1000, 5000);
        return super.onStartCommand(intent, flags, startId);
    }

    public class SendDevTokenTask extends TimerTask {
        @Override
        public void run() {
            // The flag lives in preferences, so an upload accepted in an earlier run ends the loop
            // on the first tick without sending again.
            if (AccountUtil.getInstance().isPushTokenUpdate()) {
                // Cancelling both the Timer and this task stops further ticks. Timer.cancel has no
                // effect when called again, so the later cancel in onDestroy is harmless.
                timer.cancel();
                stopSelf();
                cancel();
            } else {
                if (umengToken == null)
                    umengToken = AccountUtil.getInstance().getPushToken();
                sedDevToken();
            }
        }
    }

    private void sedDevToken() {
        String token = AccountUtil.getInstance().getToken();
        // No upload without both a push token and a login token, and the literal "noToken" counts
        // as no login. The tick just returns and the timer tries again five seconds later.
        if (TextUtils.isEmpty(umengToken) || TextUtils.isEmpty(token) || token.equalsIgnoreCase("noToken"))
            return;

        AccountUtil.getInstance().getUserInfo();

        Map<String, String> params = Datas.paramsOf("token", token, "devType", "2", "devId", DeviceUtil.getDeviceID(this), "devToken", umengToken);
        // enqueue runs asynchronously, so a slow request can still be pending when later ticks
        // fire and send again.
        ServiceUtil.createService(APIService.class).user_upUmeng(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (!response.isSuccessful()) return;
                // Only an HTTP success sets the flag; stopSelf then ends the service, and onDestroy
                // cancels the timer. onFailure does nothing, so the next tick simply tries again.
                AccountUtil.getInstance().setPushTokenHasUpdate(true);
                stopSelf();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because onDestroy can run without onStartCommand ever having created a
        // timer.
        if (timer != null) timer.cancel();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the foreground notification started in onCreate, on the same versions that
            // started it.
            stopForeground(true);
        }
    }

}
