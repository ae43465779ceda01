/*
 * Hosts AllianceSearchResultFragment under a titled bar with a back icon and a light status bar.
 */
package com.telvivo.jinxin.park.ui.alliance;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 联盟搜索结果
 */
public class AllianceSearchResultActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        // Light status bar mode is set before the base class sets up the content view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return AllianceSearchResultFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is set as a side effect each time the title is requested.
        setBackNavigationIcon();
        return "搜索";
    }
}
