package com.telvivo.jinxin.park.ui.main;

import com.telvivo.base.lib.F;
import com.telvivo.jinxin.park.ui.web.XWebBaseActivity;

/**
 * 用户协议 (key_type 1) or 隐私政策 (key_type 2), served beside 关于我们 under /agreement/. It opens
 * before consent too, so it needs no login and no SDK.
 */
public class ProtocolActivity extends XWebBaseActivity {

    @Override
    public void loadData() {
        boolean privacy = getIntent().getIntExtra("key_type", 1) == 2;
        setToolBarTitle(privacy ? "隐私政策" : "用户协议");
        setBackNavigationIcon();
        mXwebview.loadUrl(F.BASE_URL + (privacy ? "/agreement/privacy.html" : "/agreement/user.html"));
    }
}
