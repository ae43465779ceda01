/*
 * Shows VisitorInviteAddFragment as the screen's content, with a light-mode status bar, a back
 * navigation icon and a fixed toolbar title.
 */
package com.telvivo.jinxin.park.ui.visit;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class VisitorInviteAddActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        // The status bar is switched to light mode before the base class runs its own pre-content
        // setup.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "邀请访客";
    }

    @Override
    protected Fragment getFragment() {
        return VisitorInviteAddFragment.newInstance();
    }
}
