/*
 * Hosts RoomBindFragment as the room-binding screen, switching the status bar to light mode before
 * the content view is set and showing a back icon with the title 绑定房屋.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class RoomBindActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return  RoomBindFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "绑定房屋";
    }
}
