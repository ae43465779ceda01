/*
 * Hosts the password-reset fragment in the park base activity, sets the status bar to light mode
 * before the content view is set, and shows a back icon with the title 修改密码 (change password).
 */
package com.telvivo.jinxin.park.ui.setting;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 忘记密码
 */
public class PwdFunctionActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return PwdFunctionFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "修改密码";
    }
}
