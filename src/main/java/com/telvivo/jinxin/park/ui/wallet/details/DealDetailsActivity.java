/*
 * Hosts the transaction-record screen: it sets a light status bar before the content view,
 * supplies a new DealDetailsFragment as the body, and sets the toolbar title and back icon.
 */
package com.telvivo.jinxin.park.ui.wallet.details;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class DealDetailsActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return DealDetailsFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "交易记录";
    }
}
