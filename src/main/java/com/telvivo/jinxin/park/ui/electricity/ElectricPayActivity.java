/*
 * Hosts ElectricPayFragment under a toolbar titled for paying electricity fees. getToolbarTitle
 * also adds the back icon, and the status bar is switched to dark text and icons before the
 * content view is set.
 */
package com.telvivo.jinxin.park.ui.electricity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class ElectricPayActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        //设置状态栏文字颜色及图标为深色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return ElectricPayFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "电费缴纳";
    }
}
