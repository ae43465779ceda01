/*
 * Feedback screen: it sets the light status bar mode before the base setup, supplies a new
 * FeedbackFragment as its content and sets a titled toolbar with a back icon.
 */
package com.telvivo.jinxin.park.ui.setting;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class FeedbackActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return FeedbackFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "意见反馈";
    }
}
