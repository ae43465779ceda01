/*
 * Hosts the per-type message list. It sets the status bar to light mode before the base content
 * setup and uses MessageTypeListFragment as its content. The toolbar shows the "key_title" intent
 * extra, or a fixed title when that extra is null or empty.
 */
package com.telvivo.jinxin.park.ui.message;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

public class MessageTypeListActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    protected Fragment getFragment() {
        return MessageTypeListFragment.newInstance();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        String extra = getIntent().getStringExtra("key_title");
        return TextUtils.isEmpty(extra)?"消息列表":extra;
    }
}
