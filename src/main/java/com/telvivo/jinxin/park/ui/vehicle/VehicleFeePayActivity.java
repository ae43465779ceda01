/*
 * Hosts the parking-fee payment screen: it turns on the light status bar before the base setup,
 * supplies a new VehicleFeePayFragment as the body, and shows a back icon with the fee-payment
 * title.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class VehicleFeePayActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return VehicleFeePayFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "支付停车费";
    }
}
