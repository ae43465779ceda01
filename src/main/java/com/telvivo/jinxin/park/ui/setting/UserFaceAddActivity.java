/*
 * Shows a screen titled 添加人脸 with a back arrow; ParkBaseActivity hosts the UserFaceAddFragment
 * that getFragment supplies as the screen's body.
 */
package com.telvivo.jinxin.park.ui.setting;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class UserFaceAddActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        // The light status-bar mode is set before the base class's own pre-content setup runs.
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    public String getToolbarTitle() {
        // The back arrow is set up here as a side effect of the base class asking for the title.
        setBackNavigationIcon();
        return "添加人脸";
    }

    @Override
    protected Fragment getFragment() {
        return UserFaceAddFragment.newInstance();
    }
}
