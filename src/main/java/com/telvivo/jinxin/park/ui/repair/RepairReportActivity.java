/*
 * Hosts RepairReportFragment as its content, switches the status bar to light mode before the
 * content view is set, and shows a back icon with an empty toolbar title.
 */
package com.telvivo.jinxin.park.ui.repair;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class RepairReportActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }
    @Override
    protected Fragment getFragment() {
        return RepairReportFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "";
    }
}
