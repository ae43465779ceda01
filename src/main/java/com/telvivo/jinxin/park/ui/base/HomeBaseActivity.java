package com.telvivo.jinxin.park.ui.base;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;

/**
 * Full-screen home shell: the tabs pad themselves below the status bar, and back needs a second
 * press within two seconds to leave.
 */
public class HomeBaseActivity extends ParkBaseActivity {

    private static final long EXIT_INTERVAL = 2000;

    private long lastBackTime;

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void doAfterContentView() {
        hideHeadView();
        setBodyFullScreen();
    }

    protected void close() {
        long now = System.currentTimeMillis();
        if (now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now;
            showToast("再按一次退出");
        } else {
            finish();
        }
    }
}
