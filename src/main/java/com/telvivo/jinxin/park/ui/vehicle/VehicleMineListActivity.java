/*
 * Hosts VehicleMineListFragment under a fixed toolbar title with a back icon, setting a light-mode
 * status bar before the content view is set.
 */
package com.telvivo.jinxin.park.ui.vehicle;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class VehicleMineListActivity extends ParkBaseActivity {


    @Override
    protected void doBeforeContentView() {
        //状态栏浅色模式
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return VehicleMineListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Called when the title is requested, so the back icon is set at the same time.
        setBackNavigationIcon();//设置返回按钮图标
        return "我的停车卡";
    }


}
