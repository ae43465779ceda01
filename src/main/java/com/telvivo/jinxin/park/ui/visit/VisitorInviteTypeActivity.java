/*
 * Hosts the page from VisitorInviteTypeFragment.newInstance() under a toolbar with a back arrow
 * and a fixed title, using a light status bar.
 */
package com.telvivo.jinxin.park.ui.visit;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class VisitorInviteTypeActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return VisitorInviteTypeFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Sets the back icon as a side effect of supplying the title.
        setBackNavigationIcon();
        return "选择登记类型";
    }

}
