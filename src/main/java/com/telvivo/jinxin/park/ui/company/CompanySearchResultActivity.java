/*
 * Hosts CompanySearchResultFragment with a light status bar set before the content view, and a
 * toolbar showing a back icon and the title "企业专区".
 */
package com.telvivo.jinxin.park.ui.company;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class CompanySearchResultActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return CompanySearchResultFragment.newInstance();
    }


    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "企业专区";
    }
}
