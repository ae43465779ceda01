// Stand-in for Umeng push's com.umeng.message.UmengMessageHandler: what to do with an arriving message.
// No message arrives here; the defaults do nothing.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** null: no notification of its own. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
