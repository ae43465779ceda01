/*
 * Hosts the restaurant list screen. It switches the status bar to light mode before the content
 * view is set, supplies a new DiningRoomListFragment, and shows a back arrow beside the title.
 */
package com.telvivo.jinxin.park.ui.dining;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 餐厅列表
 */
public class DiningRoomListActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return DiningRoomListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "餐厅预定";
    }

}
