/*
 * Hosts the verification detail screen: it supplies a BusinessCheckInfoFragment as its content,
 * turns on light status-bar mode before the content view is set, and shows a back icon with its
 * toolbar title.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 商家核销详情
 */
public class BusinessCheckInfoActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void doAfterContentView() {

    }

    @Override
    protected Fragment getFragment() {
        return BusinessCheckInfoFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "核销详情";
    }
}
