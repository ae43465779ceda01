/*
 * Hosts OrderRefundDetailFragment, with light status-bar mode set before the content view and a
 * fixed toolbar title.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class OrderRefundDetailActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void doAfterContentView() {

    }

    @Override
    protected Fragment getFragment() {
        return OrderRefundDetailFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // The back navigation icon is set each time the title is requested.
        setBackNavigationIcon();
        return "退款详情";
    }
}
