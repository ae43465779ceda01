/*
 * Hosts OrderRefundReasonFragment under a toolbar titled 取消订单, switching the status bar to light
 * mode before the content view is set.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class OrderRefundReasonActivity extends ParkBaseActivity {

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
        return OrderRefundReasonFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Sets the back arrow as a side effect each time the title is requested.
        setBackNavigationIcon();
        return "取消订单";
    }
}
