/*
 * Hosts RechargeOrderFragment as the screen body, with a light status bar and a title covering
 * both recharge and refund records.
 */
package com.telvivo.jinxin.park.ui.wallet;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.base.BaseActivity;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;

/**
 * 所有充值记录
 */
public class RechargeOrderActivity extends BaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return RechargeOrderFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Reading the title also installs the back navigation icon.
        setBackNavigationIcon();
        return "充值/退款记录";
    }

}
