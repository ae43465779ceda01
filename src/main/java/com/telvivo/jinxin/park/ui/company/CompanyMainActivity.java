/*
 * Hosts the company zone screen. It sets a light status bar before the content view, supplies a
 * CompanyMainFragment, and titles the toolbar 企业专区.
 */
package com.telvivo.jinxin.park.ui.company;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 企业专区
 */

public class CompanyMainActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        // 状态栏黑色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return CompanyMainFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The title lookup also sets the back navigation icon as a side effect.
        setBackNavigationIcon();
        return "企业专区";
    }
}
