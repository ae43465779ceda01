/*
 * Hosts ElectricAccountAddFragment under the title "添加户号", with a light status bar that is set
 * before the base activity's own doBeforeContentView, and a back navigation icon.
 */
package com.telvivo.jinxin.park.ui.electricity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class ElectricAccountAddActivity extends ParkBaseActivity {


    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        Fragment fragment = ElectricAccountAddFragment.newInstance();
        return fragment;
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "添加户号";
    }
}
