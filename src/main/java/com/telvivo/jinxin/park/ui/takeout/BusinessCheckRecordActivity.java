/*
 * Hosts the verification record screen: it provides a BusinessCheckRecordFragment, sets light
 * status-bar mode before the base step runs (the reverse order of the detail activity), and shows
 * a back icon with its title.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 商家核销
 */
public class BusinessCheckRecordActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return BusinessCheckRecordFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "核销";
    }

}
