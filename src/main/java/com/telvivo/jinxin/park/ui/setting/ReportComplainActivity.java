/*
 * Hosts the report fragment in the park base activity, sets the status bar to light mode before
 * the content view is set, and shows a back icon with the title 举报 (report).
 */
package com.telvivo.jinxin.park.ui.setting;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 举报投诉
 */
public class ReportComplainActivity extends ParkBaseActivity {


    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return ReportComplainFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "举报";
    }
}
