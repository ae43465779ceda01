/*
 * Shows the charging-pile screen: it turns on the light status bar after the base setup, the
 * reverse of the sibling activities, adds a back icon and title, and uses
 * fragment_vehicle_charge_map as the body layout.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class VehicleChargeMapActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "充电桩";
    }

    @Override
    protected void doAfterContentView() {

    }

    @Override
    protected int getBodyLayout() {
        return R.layout.fragment_vehicle_charge_map;
    }

}
