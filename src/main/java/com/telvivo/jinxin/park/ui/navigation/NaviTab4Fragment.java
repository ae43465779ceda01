package com.telvivo.jinxin.park.ui.navigation;

import com.telvivo.jinxin.park.ui.takeout.TakeoutOrderSearchResultFragment;

/**
 * Tab 4: the user's orders, searchable in place. It is the order list with no initial query, and
 * it reloads when the user logs in or out.
 */
public class NaviTab4Fragment extends TakeoutOrderSearchResultFragment {

    public static NaviTab4Fragment newInstance() {
        return new NaviTab4Fragment();
    }

    @Override
    protected void onLogin() {
        loadData();
    }

    @Override
    protected void onLogout() {
        loadData();
    }
}
