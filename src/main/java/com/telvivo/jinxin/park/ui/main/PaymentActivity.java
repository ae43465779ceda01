/*
 * Hosts a PaymentFragment under a toolbar titled as paying, with a back icon, and sets the light
 * status bar mode before the base setup runs.
 */
package com.telvivo.jinxin.park.ui.main;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class PaymentActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return PaymentFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "付款中...";
    }

}
