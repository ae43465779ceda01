/*
 * Hosts a single bill's detail page, supplying PropertyBillDetailFragment titled 账单详情 with a back
 * icon. It requests a dark status bar after the base setup, then hides the base header and makes
 * the body full screen.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class PropertyBillDetailActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        setStatusBar();
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return PropertyBillDetailFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "账单详情";
    }

    @Override
    protected void doAfterContentView() {
        hideHeadView();
        setBodyFullScreen();
    }
}
