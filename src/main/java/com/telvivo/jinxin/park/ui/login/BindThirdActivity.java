/*
 * Hosts the phone-binding step of a third-party login: it sets a light status bar before the
 * content view is built, shows a back icon with an empty toolbar title, and supplies
 * BindThirdFragment as its content.
 */
package com.telvivo.jinxin.park.ui.login;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class BindThirdActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "";
    }

    @Override
    protected Fragment getFragment() {
        return BindThirdFragment.newInstance();
    }
}
