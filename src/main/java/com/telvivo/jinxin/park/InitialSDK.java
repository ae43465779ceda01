package com.telvivo.jinxin.park;

import android.content.Context;

import com.telvivo.jinxin.park.umeng.PushHelper;

/**
 * The SDK start-up that needs the user's consent to the protocol.
 */
public class InitialSDK {

    public static void initActivity(Context context) {
        PushHelper.init(context);
    }
}
