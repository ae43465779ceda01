/*
 * Hosts EmployFilterListFragment under a light status bar, with a back-navigation toolbar titled
 * "人才招聘" (talent recruitment).
 */
package com.telvivo.jinxin.park.ui.company;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class EmployFilterListActivity extends ParkBaseActivity{

    @Override
    protected void doBeforeContentView() {
        // Light status-bar mode is set before the base class runs its own pre-content setup.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return EmployFilterListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Reading the title also installs the back navigation icon as a side effect.
        setBackNavigationIcon();
        return "人才招聘";
    }
}
