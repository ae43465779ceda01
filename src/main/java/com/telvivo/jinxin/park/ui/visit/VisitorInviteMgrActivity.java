/*
 * Hosts VisitorInviteMgrFragment beneath a "访客管理" toolbar with a back icon and a light-mode status
 * bar.
 */
package com.telvivo.jinxin.park.ui.visit;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 访客管理Activity
 */
public class VisitorInviteMgrActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        // Light mode is applied before the base preparation runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return VisitorInviteMgrFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Adds the back icon while the base class asks for the title.
        setBackNavigationIcon();
        return "访客管理";
    }
}
