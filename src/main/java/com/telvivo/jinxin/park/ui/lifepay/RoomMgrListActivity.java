/*
 * Shell activity that hands its base class a new RoomMgrListFragment and a toolbar title. Light
 * status-bar mode is applied before the base hook runs, and asking for the title also installs the
 * back icon.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class RoomMgrListActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        // 状态栏字体深色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return RoomMgrListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "房号管理";
    }
}
