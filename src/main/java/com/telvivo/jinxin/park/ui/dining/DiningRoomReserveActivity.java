/*
 * Hosts DiningRoomReserveFragment in a full-screen body with the head view hidden, setting a
 * dark-mode status bar before the content view; getToolbarTitle also sets the back icon while
 * returning the title.
 */
package com.telvivo.jinxin.park.ui.dining;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class DiningRoomReserveActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return DiningRoomReserveFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "餐厅预定";
    }

    @Override
    protected void doAfterContentView() {
        hideHeadView();
        setBodyFullScreen();

    }

}
