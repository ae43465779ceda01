/*
 * Hosts the fragment from TakeoutMineEvaluateFragment.newInstance under the title "我的评价". Light
 * status bar mode is applied before the content view, and the back icon is set when the title is
 * read.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 外卖评价
 */
public class TakeoutMineEvaluateActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return TakeoutMineEvaluateFragment.newInstance();
    }

    @Override
    protected void doAfterContentView() {
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的评价";
    }
}
