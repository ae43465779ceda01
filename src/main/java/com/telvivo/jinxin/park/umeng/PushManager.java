/*
 * Lazily created singleton that offers a second way to set up Umeng push. initPush stores the
 * application context and calls initUmengPush. initUmengPush registers with PushAgent, saving
 * non-empty tokens to AccountUtil. It also installs a message handler that reads eventType and
 * objectId from the message extras before building the default notification. A click handler opens
 * the Umeng message page on custom actions. startUpdateServer starts PushTokenService unless
 * AccountUtil reports the token as already updated. initUmengPush reads mContext, so it works only
 * after initPush has set that field.
 */
package com.telvivo.jinxin.park.umeng;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.umeng.service.PushTokenService;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

public class PushManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static PushManager instance;

    /**
     * Null until initPush runs.
     */
    private Context mContext;

    private PushManager() {
        initPushType();
    }


    public static PushManager getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two racing threads from both constructing one.
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }


    private void initPushType() {

    }

    public void startUpdateServer(Context context) {
        // The service is started only while AccountUtil says the token has not yet been updated,
        // so repeated registration successes do not restart it once the flag is set.
        if (!AccountUtil.getInstance().isPushTokenUpdate()) {
            context.startService(new Intent(context, PushTokenService.class));
        }
    }


    public void initPush(Application context) {
        mContext = context;
        initUmengPush();
    }

    public void initUmengPush() {
        final PushAgent mPushAgent = PushAgent.getInstance(mContext);
        mPushAgent.setResourcePackageName(mContext.getPackageName());
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String token) {
                // An empty or null token is ignored, and any previously saved token is kept.
                if (TextUtils.isEmpty(token)) {
                    return;
                }
                LogUtil.I("IUmengRegisterCallback", token);
                AccountUtil.getInstance().setPushToken(token);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                LogUtil.E(errCode);
            }
        });
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
                LogUtil.E("UmengMessageHandler_dealWithCustomAction");
                super.dealWithCustomMessage(context, uMessage);
            }

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Null extras become an empty map, so the lookups below return null instead of
                // throwing.
                HashMap<String, String> ext = uMessage.extra == null ? new HashMap<String, String>() : (HashMap<String, String>) uMessage.extra;
                LogUtil.E("getNotification" + ext.toString());
                String eventType = ext.get("eventType");
                String objectId = ext.get("objectId");

                if (eventType != null) {
                    if (eventType.equals("1")) {
                    }
                }

                // Every message, whatever its eventType, ends with the SDK's default notification.
                return super.getNotification(context, uMessage);
            }
        });
        // Passes 5 seconds as the PushAgent mute duration.
        mPushAgent.setMuteDurationSeconds(5);
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                LogUtil.E("dealWithCustomAction:" + uMessage.custom);
                // The message page is opened before the default custom-action handling runs.
                AppPageDispatch.beginUmengMessageActivity(context);
                Map<String, String> ext = uMessage.extra;
                super.dealWithCustomAction(context, uMessage);
            }
        });
    }
}
