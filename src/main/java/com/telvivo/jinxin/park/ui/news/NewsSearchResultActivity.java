/*
 * Hosts NewsSearchResultFragment in the shared base activity with a light status bar and a back
 * icon beside its title, and after the content view is set hides the head view and lays the body
 * out full screen.
 */
package com.telvivo.jinxin.park.ui.news;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class NewsSearchResultActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }
    @Override
    protected Fragment getFragment() {
        return NewsSearchResultFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "咨询搜索";
    }
    @Override
    protected void doAfterContentView() {
        super.doAfterContentView();
        hideHeadView();
        setBodyFullScreen();
    }

}
