/*
 * Hosts BusinessCheckSearchResultFragment under a toolbar with a back icon and a fixed title,
 * switching the status bar to light mode before the base class builds the content view.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * desc:  搜索
 */
public class BusinessCheckSearchResultActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(BusinessCheckSearchResultActivity.this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return BusinessCheckSearchResultFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is set as a side effect of the title lookup.
        setBackNavigationIcon();
        return "搜索";
    }

}
