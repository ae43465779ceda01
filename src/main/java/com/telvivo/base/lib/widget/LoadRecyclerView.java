package com.telvivo.base.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RefreshRecyclerView without the pull gesture and spinner: showRefresh requests page 1, and
 * paging works the same.
 */
public class LoadRecyclerView extends RefreshRecyclerView {
    public interface Action extends RefreshRecyclerView.Action {
    }

    public LoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout.setEnabled(false);
    }

    public void showRefresh() {
        refresh();
    }
}
