/*
 * Hosts NewsReplyList2Fragment under a toolbar titled "评论详情" with a back icon and dark status-bar
 * icons.
 */
package com.telvivo.jinxin.park.ui.news2;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 评论详情
 */

public class NewsReplyList2Activity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return NewsReplyList2Fragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Sets the back icon as a side effect of supplying the title.
        setBackNavigationIcon();
        return "评论详情";
    }
}
