/*
 * Screen that puts AsDemoEmptyFragment inside BaseActivity, turning on the back navigation icon
 * when BaseActivity asks for the toolbar title.
 */
package com.telvivo.base.lib.ui.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.base.BaseActivity;
import com.telvivo.base.lib.ui.fragment.AsDemoEmptyFragment;

public class AsDemoEmptyActivity extends BaseActivity {


    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "普通页面";
    }


    @Override
    protected Fragment getFragment() {
        return AsDemoEmptyFragment.newInstance();
    }
}
