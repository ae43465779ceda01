/*
 * Receives notification clicks through UmengNotifyClickActivity. onMessage parses the "body" extra
 * as JSON into UmengBodyMsgVO. When the result has an extra section, it starts UmengPushActivity
 * with that section's eventType and objectId as string extras. onMessage then always finishes this
 * activity.
 */
package com.telvivo.jinxin.park.ui.umeng;

import android.content.Intent;
import android.os.Bundle;

import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.jinxin.park.model.network.resp.UmengBodyMsgVO;
import com.umeng.message.UmengNotifyClickActivity;

/**
 * 消息处理
 */

public class UmengMiuiActivity extends UmengNotifyClickActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String eventType = getIntent().getStringExtra("eventType");
        String objectId = getIntent().getStringExtra("objectId");
    }

    public void clickMsg(int info_type, int second_type, int info_id, String info_url) {

    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        LogUtil.I("UmengPushActivity", body);
        // The body is parsed with the shared Gson instance. A result that is null, or that lacks
        // extra, starts no other activity.
        UmengBodyMsgVO umengBodyMsgVO = Gsons.get().fromJson(body, UmengBodyMsgVO.class);
        if (umengBodyMsgVO != null && umengBodyMsgVO.extra != null)
        {
            Intent intent1 =new Intent(this, UmengPushActivity.class);
            intent1.putExtra("eventType",umengBodyMsgVO.extra.eventType);
            intent1.putExtra("objectId",umengBodyMsgVO.extra.objectId);
            startActivity(intent1);
        }
        // Runs on every path, so this activity closes after handling a message.
        finish();
    }


}
