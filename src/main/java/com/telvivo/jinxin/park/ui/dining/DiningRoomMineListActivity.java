/*
 * Hosts the screen listing the user's restaurant reservations. It sets a light status bar before
 * the content view, supplies a new DiningRoomMineListFragment, and shows a back arrow beside the
 * title.
 */
package com.telvivo.jinxin.park.ui.dining;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 我的餐厅预约
 */
public class DiningRoomMineListActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return DiningRoomMineListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "餐厅预约";
    }

}
