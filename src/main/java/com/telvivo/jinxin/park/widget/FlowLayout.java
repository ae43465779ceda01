/*
 * onMeasure measures each visible child, margins included, against this view's width. It then runs
 * layoutRows without placing anything to get the total height and the widest row. onLayout runs
 * the same pass with placing turned on, using the final width. lastRowsWidth carries the widest
 * row from layoutRows back to onMeasure. The LayoutParams overrides give every child margin
 * params, which both passes read.
 */
package com.telvivo.jinxin.park.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new row when one does not fit.
 */
public class FlowLayout extends ViewGroup {

    /** Gap between tags, in addition to their margins. */
    private final int spacing;
    /** Width of the widest row found by the last layoutRows. */
    private int lastRowsWidth;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, so 18 px at density 3; used between tags in a row and between rows.
        spacing = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An unbounded width never wraps, so every child ends up in one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        // Children choose their own height; each row grows to its tallest child.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, childHeightSpec, 0);
            }
        }
        int height = layoutRows(maxWidth, false);
        // An exact width is kept as given; otherwise the view shrinks to its widest row, but never
        // past the available width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : Math.min(maxWidth, lastRowsWidth);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are laid out again within the width the parent finally gave this view.
        layoutRows(r - l, true);
    }

    /** Rows the measured children within maxWidth, placing them if asked; returns the total height. */
    private int layoutRows(int maxWidth, boolean place) {
        int right = maxWidth - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        lastRowsWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child moves to a new row only if it is not the first in its row, so a child wider
            // than the row still gets a row to itself. Example: right 100, padding 0, spacing 6
            // and widths 40, 40, 40 put the first two at x 0 and 46; the third would end at 132,
            // so it wraps.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (place) {
                // Margins shift the child inside its slot; its size is the one onMeasure measured.
                int cl = x + lp.leftMargin, ct = y + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
            // Taking off the trailing spacing ends the row at the last child's right margin, then
            // right padding is added; in the example above the first row gives 86.
            lastRowsWidth = Math.max(lastRowsWidth, x - spacing + getPaddingRight());
        }
        // The height ends at the bottom of the last row plus the bottom padding; with no visible
        // children it is just the top and bottom padding.
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params are converted through generateLayoutParams, so the MarginLayoutParams cast
        // in layoutRows works.
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
