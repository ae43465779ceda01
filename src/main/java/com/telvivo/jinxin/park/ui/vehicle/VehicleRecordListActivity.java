/*
 * Hosts VehicleRecordListFragment under the title "停车记录", with light status-bar mode set before
 * the content view and a back navigation icon enabled when the title is requested.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class VehicleRecordListActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        /* 设置状态栏模式 */
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return VehicleRecordListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "停车记录";
    }
}
