/*
 * Hosts PlatformInterveneRecordFragment for the appeal-record screen. It switches the status bar
 * to light mode before the content view is set and shows a back-arrow toolbar titled 申诉记录.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 申诉记录
 */
public class PlatformInterveneRecordActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return PlatformInterveneRecordFragment.newInstance();
    }

    @Override
    protected void doAfterContentView() {

    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "申诉记录";
    }
}
