/*
 * Hosts NewsSearchResult2Fragment under a back-navigable toolbar titled "咨询搜索", setting light
 * status-bar mode before content and, once content is set, hiding the head view and letting the
 * body fill the screen.
 */
package com.telvivo.jinxin.park.ui.news2;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 咨询搜索结果
 */

public class NewsSearchResult2Activity extends ParkBaseActivity {

    //防止状态栏字体，图标不可见
    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return NewsSearchResult2Fragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "咨询搜索";
    }

    @Override
    protected void doAfterContentView() {
        // Base setup runs before the head view is hidden.
        super.doAfterContentView();
        hideHeadView();
        setBodyFullScreen();
    }

}
