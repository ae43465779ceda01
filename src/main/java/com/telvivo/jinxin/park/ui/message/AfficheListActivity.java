/*
 * Hosts the notice list screen. It switches the status bar to light mode before the base content
 * setup runs, uses AfficheListFragment as its content, and sets a fixed toolbar title with a back
 * icon.
 */
package com.telvivo.jinxin.park.ui.message;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class AfficheListActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return AfficheListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "全部公告";
    }
}
