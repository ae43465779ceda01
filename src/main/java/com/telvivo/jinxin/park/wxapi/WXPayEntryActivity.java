/*
 * Receives WeChat's payment result and passes it on. onCreate builds the WeChat API client with
 * the app id from the WeChat platform config and lets it handle the launching intent, and
 * onNewIntent does the same for a later intent. The SDK then calls onResp, which posts the
 * response through EventBusDispatch and closes the activity.
 */
package com.telvivo.jinxin.park.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvivo.jinxin.park.model.event.EventBusDispatch;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * WeChat hands the payment result to this activity; it is passed on to the payment screens.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
        // When handleIntent returns false the intent was not handled, so the activity closes at
        // once rather than staying open with nothing to show.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the one being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The result is posted before finish, so the payment screens get it even though this
        // activity closes straight away.
        EventBusDispatch.sendMsg_wx_pay_result(baseResp);
        finish();
    }
}
