/*
 * Hosts the repair and complaint history list: it turns on a light status bar before the content
 * view is set, supplies a new RepairApplyListFragment and shows a back-navigation toolbar.
 */
package com.telvivo.jinxin.park.ui.repair;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class RepairApplyListActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return RepairApplyListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "报修投诉记录";
    }
}
