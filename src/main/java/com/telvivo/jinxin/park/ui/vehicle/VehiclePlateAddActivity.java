/*
 * Hosts the plate-entry fragment under a light status bar, with a toolbar titled for adding a
 * plate and a back arrow.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class VehiclePlateAddActivity extends ParkBaseActivity {

    VehiclePlateAddFragment  fragment;

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        fragment = VehiclePlateAddFragment.newInstance();
        return fragment;
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "添加车牌";
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment first, which hides its custom keyboard if it is open; only
        // otherwise does the activity close.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
