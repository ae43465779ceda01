/*
 * Hosts TakeoutGoodDetailFragment under a toolbar with a back arrow and the detail title, and
 * switches the status bar to light mode before the content view is set.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class TakeoutGoodDetailActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return TakeoutGoodDetailFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "商品详情";
    }

    @Override
    protected void doAfterContentView() {
    }
}
