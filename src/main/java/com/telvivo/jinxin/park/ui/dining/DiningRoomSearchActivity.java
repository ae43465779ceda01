/*
 * Hosts DiningRoomSearchFragment under a toolbar with a back icon and the search title, and
 * switches the status bar to light mode before the content view is set.
 */
package com.telvivo.jinxin.park.ui.dining;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 餐厅搜索
 */
public class DiningRoomSearchActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return DiningRoomSearchFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "搜索";
    }
}
