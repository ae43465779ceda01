/*
 * Hosts the authentication-details screen. It sets the status bar to light mode before the content
 * view, supplies CompanyAuthInfoFragment as the page body, and shows a back arrow with the same
 * title as the edit screen.
 */
package com.telvivo.jinxin.park.ui.company;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 认证详情
 */
public class CompanyAuthInfoActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return CompanyAuthInfoFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "企业员工认证";
    }
}
