/*
 * Hosts the repair and complaint form: it turns on a light status bar before the content view is
 * set, supplies a new PublishRepairFragment and shows a back-navigation toolbar.
 */
package com.telvivo.jinxin.park.ui.repair;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class PublishRepairActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return PublishRepairFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is set as a side effect each time the base class asks for the title.
        setBackNavigationIcon();
        return "报修与投诉";
    }
}
