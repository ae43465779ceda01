/*
 * Hosts CompanyHomePageFragment under a toolbar titled 公司主页 with a back button, switching the
 * status bar to light mode before the base class's own doBeforeContentView runs.
 */
package com.telvivo.jinxin.park.ui.company;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class CompanyHomePageActivity extends ParkBaseActivity{

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }


    @Override
    protected Fragment getFragment() {
        return CompanyHomePageFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "公司主页";
    }
}
