/*
 * Hosts the fragment for paying another vehicle's parking fee, with a light-mode status bar and a
 * back-navigation toolbar.
 */
package com.telvivo.jinxin.park.ui.parkPay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.base.BaseActivity;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;

/**
 * 代缴停车费
 */
public class OtherPayActivity extends BaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return OtherPayFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        // Sets the back icon as a side effect each time the base class asks for the title.
        setBackNavigationIcon();
        return "代缴停车费";
    }

}
