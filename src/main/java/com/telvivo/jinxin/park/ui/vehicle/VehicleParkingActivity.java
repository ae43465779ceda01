/*
 * Hosts VehicleParkingFragment in a full-screen body under a dark-mode status bar with the base
 * header hidden. Status-bar setup happens before the content view is set, and the header changes
 * happen after it.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class VehicleParkingActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return VehicleParkingFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Setting the back icon here is a side effect of the title lookup.
        setBackNavigationIcon();
        return "停车缴费";
    }

    @Override
    protected void doAfterContentView() {
        hideHeadView();
        setBodyFullScreen();
    }
}
