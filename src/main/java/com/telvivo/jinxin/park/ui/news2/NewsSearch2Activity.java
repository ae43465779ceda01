/*
 * Hosts NewsSearch2Fragment under a toolbar titled "搜索" with a back icon, setting light status-bar
 * mode before the base class lays out content.
 */
package com.telvivo.jinxin.park.ui.news2;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 咨询搜索
 */

public class NewsSearch2Activity extends ParkBaseActivity {

    //防止状态栏字体，图标不可见
    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return NewsSearch2Fragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back icon is set as a side effect of supplying the title.
        setBackNavigationIcon();
        return "搜索";
    }
}
