package com.telvivo.jinxin.park.ui.navigation;

import android.view.View;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.ui.takeout.TakeoutOrderSearchResultFragment;

/**
 * Tab 4: the user's orders, searchable in place. It is the order list with no initial query; it
 * reloads when the user logs in, and empties when the user logs out.
 */
public class NaviTab4Fragment extends TakeoutOrderSearchResultFragment {

    public static NaviTab4Fragment newInstance() {
        return new NaviTab4Fragment();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Like the other tabs, it keeps clear of the see-through status bar.
        rootView.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getContext()), 0, 0);
    }

    @Override
    protected void onLogin() {
        loadData();
    }

    @Override
    protected void onLogout() {
        RefreshRecyclerView list = Views.find(getView(), R.id.rrv_refresh_recycleview);
        ((BaseAdapter<?>) list.getRecyclerView().getAdapter()).setData(null);
    }
}
