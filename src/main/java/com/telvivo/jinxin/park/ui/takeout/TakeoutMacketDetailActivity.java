/*
 * Full-screen restaurant detail screen that shows TakeoutMacketDetailFragment, with dark status
 * bar text.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 餐厅详情页面
 */
public class TakeoutMacketDetailActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return TakeoutMacketDetailFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "餐厅详情";
    }

    /**
     * After the content view is set, the base header is hidden and the body fills the screen.
     */
    @Override
    protected void doAfterContentView() {
        hideHeadView();
        setBodyFullScreen();
    }

}
