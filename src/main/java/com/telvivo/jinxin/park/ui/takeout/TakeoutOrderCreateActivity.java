/*
 * Hosts TakeoutOrderCreateFragment under a fixed order-submission title, with a light status bar
 * and a back icon.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 外卖订单创建
 */

public class TakeoutOrderCreateActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        // Light status bar mode is set before the base class prepares the content.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return TakeoutOrderCreateFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is set each time the title is requested.
        setBackNavigationIcon();
        return "提交订单";
    }
}
