/*
 * Hosts the employee-authentication edit screen. It switches the status bar to light mode before
 * the content view is set, supplies CompanyAuthEditFragment as the page body, and sets the toolbar
 * title.
 */
package com.telvivo.jinxin.park.ui.company;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 企业员工认证
 */
public class CompanyAuthEditActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return CompanyAuthEditFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Besides returning the title, this call turns on the toolbar back arrow.
        setBackNavigationIcon();
        return "企业员工认证";
    }

}
