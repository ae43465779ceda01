/*
 * Hosts the news detail fragment in the shared base activity, turns on the status bar's light mode
 * before the content view is created, and gives the toolbar a fixed title.
 */
package com.telvivo.jinxin.park.ui.news;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class NewsDetailActivity extends ParkBaseActivity {


    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);//状态栏浅色模式
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return NewsDetailFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Asking for the title also turns on the back navigation icon, as a side effect.
        setBackNavigationIcon();
        return "咨询";
    }
}
