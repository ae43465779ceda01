/*
 * Hosts NewsSearchFragment in the shared base activity, switching the status bar to light mode
 * before the content view is set up and giving the toolbar a back icon and its title.
 */
package com.telvivo.jinxin.park.ui.news;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class NewsSearchActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }
    @Override
    protected Fragment getFragment() {
        return NewsSearchFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "搜索";
    }
}
