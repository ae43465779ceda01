/*
 * Hosts VehicleMgrListFragment under a light status bar with a back arrow and a vehicle-management
 * title.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class VehicleMgrListActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        // Light status-bar mode is set before the base class lays out content.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return VehicleMgrListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // getToolbarTitle also installs the back navigation icon as a side effect.
        setBackNavigationIcon();
        return "车辆管理";
    }


}
