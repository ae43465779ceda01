/*
 * Hosts SelectCompanyListFragment as the company picker screen, switches the status bar to light
 * mode before the content view is set, and shows a back button along with the toolbar title.
 */
package com.telvivo.jinxin.park.ui.company;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class SelectCompanyListActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        //设置Light模式(黑色)
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return SelectCompanyListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "选择公司名称";
    }
}
