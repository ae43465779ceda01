/*
 * Hosts TakeoutGoodSearchFragment under a "搜索" toolbar with a back icon and a light status bar.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class TakeoutGoodSearchActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        // Light status bar mode is set before the base class's doBeforeContentView runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();

    }

    @Override
    protected Fragment getFragment() {
        return TakeoutGoodSearchFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is set as a side effect of supplying the title.
        setBackNavigationIcon();
        return "搜索";
    }

}
