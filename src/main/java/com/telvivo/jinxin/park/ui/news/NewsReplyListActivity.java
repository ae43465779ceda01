/*
 * Hosts NewsReplyListFragment under the title "评论详情" with a back navigation icon, and switches the
 * status bar to light mode before the base class sets up its content.
 */
package com.telvivo.jinxin.park.ui.news;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class NewsReplyListActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        super.doBeforeContentView();
    }
    @Override
    protected Fragment getFragment() {
        return NewsReplyListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "评论详情";
    }

}
