package com.telvivo.base.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.R;

/**
 * Shows one of loading, empty, error or no-network over its content children. In the content
 * state the state views are gone, and a view with no content children hides itself, so that it
 * takes no touches from what lies under it. A click on the empty, error or no-network view goes
 * to the retry listener.
 */
public class MultipleStatusView extends RelativeLayout {
    public static final ViewGroup.LayoutParams DEFAULT_LAYOUT_PARAMS =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mNoNetworkView;
    private View.OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent();
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        mOnRetryClickListener = listener;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = addState(R.layout.libbase_msv_loading, DEFAULT_LAYOUT_PARAMS);
        }
        show(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = addText("暂无数据");
        }
        show(mEmptyView);
    }

    /**
     * Replaces the empty view with the given layout and shows it.
     */
    public void showEmpty(int layoutId, ViewGroup.LayoutParams layoutParams) {
        removeView(mEmptyView);
        mEmptyView = addState(layoutId, layoutParams);
        mEmptyView.setOnClickListener(this::retry);
        show(mEmptyView);
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = addText("加载失败，点击重试");
        }
        show(mErrorView);
    }

    public void showNoNetwork() {
        if (mNoNetworkView == null) {
            mNoNetworkView = addText("网络异常，点击重试");
        }
        show(mNoNetworkView);
    }

    private void retry(View v) {
        if (mOnRetryClickListener != null) {
            mOnRetryClickListener.onClick(v);
        }
    }

    private View addState(int layoutId, ViewGroup.LayoutParams layoutParams) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view, layoutParams);
        return view;
    }

    private View addText(String text) {
        TextView view = (TextView) addState(R.layout.libbase_msv_text, DEFAULT_LAYOUT_PARAMS);
        view.setText(text);
        view.setOnClickListener(this::retry);
        return view;
    }

    /**
     * Shows the given state view, or the content children when it is null.
     */
    private void show(View state) {
        boolean hasContent = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == mLoadingView || child == mEmptyView
                    || child == mErrorView || child == mNoNetworkView;
            hasContent |= !isState;
            child.setVisibility((isState ? child == state : state == null) ? VISIBLE : GONE);
        }
        setVisibility(state != null || hasContent ? VISIBLE : GONE);
    }
}
