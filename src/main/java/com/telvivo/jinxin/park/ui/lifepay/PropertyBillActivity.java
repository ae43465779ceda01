/*
 * Hosts the property-fee bill list, showing PropertyBillFragment under the title 物业费账单 with a back
 * icon. It requests a light status bar before running the base setup.
 */
package com.telvivo.jinxin.park.ui.lifepay;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

/*物业账单
*
* */
public class PropertyBillActivity extends ParkBaseActivity {
    @Override
    protected void doBeforeContentView() {
        //黑色字体
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return PropertyBillFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "物业费账单";
    }
}
