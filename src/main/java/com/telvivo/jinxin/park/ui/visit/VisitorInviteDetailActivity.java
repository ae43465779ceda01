/*
 * Hosts the visitor detail fragment behind a back-navigable toolbar with the detail title,
 * switching the status bar to light mode before the content view is set.
 */
package com.telvivo.jinxin.park.ui.visit;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 访客详情
 */
public class VisitorInviteDetailActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return VisitorInviteDetailFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "访客详情";
    }


}
