/*
 * Hosts the parking-card purchase screen: it turns on the light status bar before the base setup
 * runs, supplies a new VehicleCardPayFragment as the body, and shows a back icon with the purchase
 * title.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class VehicleCardPayActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return VehicleCardPayFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "购买停车卡";
    }
}
