/*
 * Hosts the message index screen. It puts the status bar into light mode before the base content
 * setup, uses MessageIndexFragment as its content, and sets a fixed toolbar title with a back
 * icon.
 */
package com.telvivo.jinxin.park.ui.message;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class MessageIndexActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return MessageIndexFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "消息通知";
    }
}
