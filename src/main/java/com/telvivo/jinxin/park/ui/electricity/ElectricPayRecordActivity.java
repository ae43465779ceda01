/*
 * Hosts ElectricPayRecordFragment under a back-arrow toolbar titled as a fee record, with dark
 * status bar text. ElectricPayFragment opens it with the selected room in the "room" extra.
 */
package com.telvivo.jinxin.park.ui.electricity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class ElectricPayRecordActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        //设置状态栏文字颜色及图标为深色
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return ElectricPayRecordFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "费用记录";
    }
}
