/*
 * Hosts ScoreListFragment full screen with the header hidden, a back icon, an empty title, and the
 * status bar set up and put in dark mode before the content view exists.
 */
package com.telvivo.jinxin.park.ui.setting;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

//积分明细
public class ScoreListActivity extends ParkBaseActivity {

    @Override
    protected Fragment getFragment() {
        return ScoreListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "";
    }

    @Override
    protected void doAfterContentView() {
        hideHeadView();
        setBodyFullScreen();
    }

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }
}
