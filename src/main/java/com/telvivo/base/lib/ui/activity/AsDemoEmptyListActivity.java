/*
 * Screen that puts AsDemoEmptyListFragment inside BaseActivity, turning on the back navigation
 * icon when BaseActivity asks for the toolbar title.
 */
package com.telvivo.base.lib.ui.activity;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.ui.base.BaseActivity;
import com.telvivo.base.lib.ui.fragment.AsDemoEmptyListFragment;

public class AsDemoEmptyListActivity extends BaseActivity {


    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "列表";
    }


    @Override
    protected Fragment getFragment() {
        return AsDemoEmptyListFragment.newInstance();
    }

}
