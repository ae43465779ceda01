/*
 * Hosts ElectricAccountMgrFragment under a light status bar with a back icon and a fixed toolbar
 * title.
 */
package com.telvivo.jinxin.park.ui.electricity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 户号管理
 */
public class ElectricAccountMgrActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return ElectricAccountMgrFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "户号管理";
    }
}
