/*
 * Hosts the life-payment landing page. It supplies LifepayMainFragment as its content and titles
 * it 生活缴费 with a back icon. After the content view is set, it hides the base header and makes the
 * body full screen.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class LifepayMainActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return LifepayMainFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "生活缴费";
    }

    @Override
    protected void doAfterContentView() {
        hideHeadView();
        setBodyFullScreen();
    }
}
