/*
 * Hosts the parking-card purchase fragment in a full-screen body, with the standard header hidden
 * and a dark status bar.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class VehiclePurchaseActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return VehiclePurchaseFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "停车卡";
    }

    /**
     * Runs after the content view exists, so the header can be hidden.
     */
    @Override
    protected void doAfterContentView() {
        hideHeadView();
        setBodyFullScreen();
    }
}
