/*
 * Places items in rows, wrapping when the next item would pass the right padding edge, and scrolls
 * the whole block vertically. onLayoutChildren lays out every item from the top and records the
 * content height. scrollVerticallyBy uses that height to move the children, and both methods share
 * the scroll offset mScrollY.
 */
package com.telvivo.base.lib.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right and wraps to a new line like tags. All items are laid out, so it
 * suits short lists such as search history; the whole block scrolls vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Current vertical scroll, kept between 0 and the content height minus the view height.
     */
    private int mScrollY;
    private int mContentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every view is scrapped and laid out again on each pass; the recycler hands the same
        // views back.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // The x > left test places an item wider than the row at the start of a line instead
            // of leaving an empty line before it.
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            // Subtracting mScrollY keeps the current scroll position across a relayout.
            layoutDecoratedWithMargins(view, x, y - mScrollY, x + w, y + h - mScrollY);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // With 8 px top and bottom padding and two rows 40 px high, the height is 8 + 40 + 40 + 8
        // = 96.
        mContentHeight = y + lineHeight + getPaddingBottom();
        int max = Math.max(0, mContentHeight - getHeight());
        // If the content shrank below the current scroll, the children are shifted down and the
        // offset is clamped to the new maximum.
        if (mScrollY > max) {
            offsetChildrenVertical(mScrollY - max);
            mScrollY = max;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, mContentHeight - getHeight());
        // Clamps dy so mScrollY stays within 0..max: with max 200 and mScrollY 180, a dy of 50
        // consumes only 20.
        int consumed = Math.max(-mScrollY, Math.min(dy, max - mScrollY));
        mScrollY += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
