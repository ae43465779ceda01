/*
 * Hosts the profile page: it places SettingFragment in the page, sets the toolbar title with a
 * back arrow, and passes every activity result to the base class and then to the share API.
 */
package com.telvivo.jinxin.park.ui.setting;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;
import com.telvivo.jinxin.park.umeng.UmengMainUtil;

public class SettingActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        // Light status bar mode is set before the base class builds the content view.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "个人资料";
    }

    @Override
    protected Fragment getFragment() {
        return SettingFragment.newInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Binding WeChat reports back through the share API.
        UmengMainUtil.getUMShareAPI().onActivityResult(requestCode, resultCode, data);
    }
}
