/*
 * Handles an opened push message from the eventType and objectId string extras. Without a login it
 * sends the login-off event and closes at once. Otherwise it turns eventType into an int with
 * DateUtil.isInteger, passes it to clickMsg and then finishes. clickMsg branches on codes 1, 2, 3,
 * 4, 6 and 7, and each branch opens the login screen when no account is logged in. Any other code
 * reads numbers out of a dash-separated objectId.
 */
package com.telvivo.jinxin.park.ui.umeng;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.telvivo.jinxin.park.utils.AccountUtil;

/**
 * 消息处理
 */

public class UmengPushActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check runs before the extras are read, so a logged-out user never reaches
        // clickMsg from here.
        if (!AccountUtil.getInstance().hasLogin())
        {
            EventBusDispatch.sendLoginOff();
            finish();
            return;
        }
        String eventType = getIntent().getStringExtra("eventType");
        String objectId = getIntent().getStringExtra("objectId");
        clickMsg(DateUtil.isInteger(eventType),objectId);
        // Closes on every path, whether or not clickMsg started another screen.
        finish();
    }

    /**
     * Each numbered branch repeats the login check. When called from onCreate these checks pass,
     * because onCreate already returned for logged-out users.
     */
    public void clickMsg(int eventType, String objectId) {
        if (eventType == 1) {
            if (!AccountUtil.getInstance().hasLogin()) {
                AppPageDispatch.beginLogin(this);
                return;
            }
        }
        else if (eventType == 2) {
            int orderId = DateUtil.isInteger(objectId);
            if (!AccountUtil.getInstance().hasLogin()) {
                AppPageDispatch.beginLogin(this);
                return;
            }
        }
        else if (eventType == 3) {
            if (!AccountUtil.getInstance().hasLogin()) {
                AppPageDispatch.beginLogin(this);
                return;
            }
            int orderId = DateUtil.isInteger(objectId);

        }

        else if (eventType == 4) {
            if (!AccountUtil.getInstance().hasLogin())
                if (!AccountUtil.getInstance().hasLogin()) {
                    AppPageDispatch.beginLogin(this);
                    return;
                }

        }
        else  if (eventType == 6) {
            if (!AccountUtil.getInstance().hasLogin()) {
                AppPageDispatch.beginLogin(this);
                return;
            }
            int orderId = DateUtil.isInteger(objectId);

        }
        else  if (eventType == 7) {
            if (!AccountUtil.getInstance().hasLogin()) {
                AppPageDispatch.beginLogin(this);
                return;
            }
            int orderId = DateUtil.isInteger(objectId);

        }
        else{
        // objectId 由至少四段以 "-" 连接的数字组成
        if (TextUtils.isEmpty(objectId)) return;
            // Splitting on "-" gives the segments read below, by index.
            String[] split = objectId.split("-");
            // Fewer than four segments returns. Segments after the fourth are ignored.
            if (split.length < 4) {
                return;
            }

        // For "10-2-300-400", parentId is 10, type is 2, orderId2 is 300 and orderId1 is 400.
        int orderId1 = DateUtil.isInteger(split[3]);
        int orderId2 = DateUtil.isInteger(split[2]);
        int parentId = DateUtil.isInteger(split[0]);
        int type = DateUtil.isInteger(split[1]);

    }
}
}
