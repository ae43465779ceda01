/*
 * Hosts TakeoutOrderEvaluateFragment under a toolbar titled for posting a review, with a back icon
 * and QMUI's light status bar mode. It does nothing once the content view is set.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class TakeoutOrderEvaluateActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        super.doBeforeContentView();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected Fragment getFragment() {
        return TakeoutOrderEvaluateFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "发布评价";
    }

    @Override
    protected void doAfterContentView() {
    }

}
