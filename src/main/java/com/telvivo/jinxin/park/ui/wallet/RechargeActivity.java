/*
 * Hosts RechargeFragment as the screen body, with a light status bar and the recharge title in the
 * toolbar.
 */
package com.telvivo.jinxin.park.ui.wallet;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.base.BaseActivity;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {
    @Override
    protected void doBeforeContentView() {
        // Light mode is applied before the base class's own pre-content setup runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return RechargeFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Reading the title also installs the back navigation icon as a side effect.
        setBackNavigationIcon();
        return "充值";
    }

}
