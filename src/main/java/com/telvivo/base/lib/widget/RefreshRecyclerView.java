package com.telvivo.base.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.R;

/**
 * A RecyclerView in a SwipeRefreshLayout, with a footer line under it, that drives paging.
 * A refresh (pull or showSwipeRefresh) calls the refresh action with page 1. Reaching the end of
 * the list calls the load-more action with the next page, only after showNextMore, never while a
 * refresh or another load is running (until endPage), and not after showNoMore.
 */
public class RefreshRecyclerView extends LinearLayout {
    public interface Action {
        void onAction(int page);
    }

    protected final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final TextView mFooter;
    private Action mRefreshAction;
    private Action mLoadMoreAction;
    /**
     * The last page confirmed by showNextMore; load-more asks for the one after it.
     */
    private int mPage;
    private boolean mMore;
    private boolean mRefreshing;
    private boolean mLoading;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.libbase_widget_refresh_recyclerview, this);
        mSwipeRefreshLayout = findViewById(R.id.libbase_swipe_refresh);
        mRecyclerView = findViewById(R.id.libbase_recycler_view);
        mFooter = findViewById(R.id.libbase_footer);
        mSwipeRefreshLayout.setColorSchemeColors(F.getColorSchemeColors());
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
        // Also called with dy 0 after a layout that changes the visible rows, so a list that ends
        // on screen loads its next page too. The action is posted so that it never changes the
        // adapter from inside a scroll or layout pass.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.canScrollVertically(1) || mRefreshing || mLoading) {
                    return;
                }
                if (mMore && mLoadMoreAction != null) {
                    mLoading = true;
                    showFooter("正在加载...");
                    final int page = mPage + 1;
                    post(() -> {
                        // A refresh started meanwhile cancels this load.
                        if (mLoading) {
                            mLoadMoreAction.onAction(page);
                        }
                    });
                } else if (!mMore && recyclerView.canScrollVertically(-1)) {
                    showFooter("没有更多了");
                }
            }
        });
    }

    public void setRefreshAction(Action action) {
        mRefreshAction = action;
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Shows the spinner and requests page 1.
     */
    public void showSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    protected void refresh() {
        mRefreshing = true;
        mLoading = false;
        mMore = false;
        mPage = 0;
        mFooter.setVisibility(GONE);
        if (mRefreshAction != null) {
            mRefreshAction.onAction(1);
        }
    }

    /**
     * Stops the refresh spinner and the load-more footer. Every response calls this first.
     */
    public void endPage() {
        mRefreshing = false;
        mLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mFooter.setVisibility(GONE);
    }

    /**
     * The given page has loaded and more may follow.
     */
    public void showNextMore(int page) {
        mPage = page;
        mMore = true;
    }

    /**
     * The page after the last confirmed one has loaded and more may follow.
     */
    public void showNextMore() {
        showNextMore(mPage + 1);
    }

    public void showNoMore() {
        mMore = false;
    }

    private void showFooter(String text) {
        mFooter.setText(text);
        mFooter.setVisibility(VISIBLE);
    }
}
