/*
 * Hosts WalletFragment full screen with the header hidden and a dark status bar. The fragment pads
 * itself below the status bar and draws its own back control.
 */
package com.telvivo.jinxin.park.ui.wallet;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 钱包
 */
public class WalletActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        // Here the base class runs first and the status bar styling is applied afterwards, the
        // reverse of the recharge screens.
        super.doBeforeContentView();
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return WalletFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "";
    }

    @Override
    protected void doAfterContentView() {
        // Because the header is hidden, the empty toolbar title is never seen. The body extends
        // under the status bar.
        hideHeadView();
        setBodyFullScreen();
    }
}
