/*
 * Hosts CompanySearchFragment with a light status bar set up before the content view, and a
 * toolbar showing a back icon and the title "搜索".
 */
package com.telvivo.jinxin.park.ui.company;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class CompanySearchActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return CompanySearchFragment.newInstance();
    }


    @Override
    public String getToolbarTitle() {
        // Sets the back icon as a side effect while supplying the title.
        setBackNavigationIcon();
        return "搜索";
    }
}
