/*
 * Hosts NewsDetail2Fragment with a light status bar, a back icon and a toolbar title taken from
 * the "key_title" extra, falling back to "咨询" when the extra is empty.
 */
package com.telvivo.jinxin.park.ui.news2;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class NewsDetail2Activity extends ParkBaseActivity {


    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return NewsDetail2Fragment.newInstance();
    }


    @Override
    public String getToolbarTitle() {
        // Getting the title also sets the back navigation icon as a side effect.
        setBackNavigationIcon();
        String stringExtra = getIntent().getStringExtra("key_title");
        return TextUtils.isEmpty(stringExtra) ? "咨询" : stringExtra;
    }
}
