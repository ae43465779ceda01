/*
 * Opens the alliance search screen: it sets a light status bar before the base setup, supplies an
 * AllianceSearchFragment through getFragment, and shows the title "搜索" with a back icon.
 */
package com.telvivo.jinxin.park.ui.alliance;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class AllianceSearchActivity extends ParkBaseActivity {


    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return AllianceSearchFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "搜索";
    }
}
