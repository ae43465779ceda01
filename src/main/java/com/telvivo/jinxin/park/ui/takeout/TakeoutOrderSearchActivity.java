/*
 * Hosts the order search screen: it turns on light status bar mode before the base content setup,
 * supplies the search fragment, and sets the back icon while returning the title "搜索".
 */
package com.telvivo.jinxin.park.ui.takeout;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class TakeoutOrderSearchActivity extends ParkBaseActivity
{
	@Override
	protected void doBeforeContentView()
	{
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		super.doBeforeContentView();
	}

	@Override
	protected Fragment getFragment() {
		return TakeoutOrderSearchFragment.newInstance();
	}

	@Override
	public String getToolbarTitle()
	{
		setBackNavigationIcon();
		return "搜索";
	}
}
