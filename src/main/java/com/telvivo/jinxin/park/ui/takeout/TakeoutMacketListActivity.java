/*
 * Hosts the shop list fragment in the base activity, with a light status bar and a back-navigation
 * toolbar.
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class TakeoutMacketListActivity extends ParkBaseActivity {
	@Override
	protected void doBeforeContentView() {
		// Light mode is applied before the base class continues its pre-content setup.
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		super.doBeforeContentView();
	}

	@Override
	protected Fragment getFragment() {
		return TakeoutMacketListFragment.newInstance();
	}

	@Override
	public String getToolbarTitle() {
		setBackNavigationIcon();
		return "园区消费";
	}
}
