package com.telvivo.jinxin.park;

import android.app.Application;

import com.telvivo.jinxin.park.debug.AppDebugUtils;
import com.telvivo.jinxin.park.umeng.PushHelper;
import com.telvivo.jinxin.park.utils.AccountUtil;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // AccountUtil needs its context before any getter or setter runs.
        AccountUtil.getInstance().setContext(this);
        AppDebugUtils.initDebug();
        // Pre-init is allowed before the user agrees to the protocol; the rest waits for consent.
        PushHelper.preInit(this);
        if (AccountUtil.getInstance().isProtocolAgree()) {
            InitialSDK.initActivity(this);
        }
    }
}
