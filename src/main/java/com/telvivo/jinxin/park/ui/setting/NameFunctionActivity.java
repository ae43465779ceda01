/*
 * Nickname change screen: it sets the light status bar mode before the base setup, supplies a new
 * NameFunctionFragment as its content and sets a titled toolbar with a back icon.
 */
package com.telvivo.jinxin.park.ui.setting;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class NameFunctionActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return NameFunctionFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "修改昵称";
    }
}
