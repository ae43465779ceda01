/*
 * Hosts AllianceDetailFragment for the id passed in the "key_id" intent extra, turning on the
 * light status bar before the base setup runs and showing a back icon with an empty toolbar title.
 */
package com.telvivo.jinxin.park.ui.alliance;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/**
 * 服务详情页面
 */
public class AllianceDetailActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        // A missing extra yields 0, which the detail appointer sends as an empty id parameter.
        return AllianceDetailFragment.newInstance(getIntent().getIntExtra("key_id", 0));
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "";
    }
}
