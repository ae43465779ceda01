/*
 * Hosts TakeoutOrderDetailFragment full screen with QMUI's dark status bar mode. The header is
 * hidden once the content view is set, and the back icon is set while the base class asks for the
 * toolbar title.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class TakeoutOrderDetailActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return TakeoutOrderDetailFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "订单详情";
    }

    @Override
    protected void doAfterContentView() {
        hideHeadView();
        setBodyFullScreen();
    }

}
