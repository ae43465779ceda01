/*
 * RecyclerView calls onDraw before it draws its items, so these lines are painted under the items,
 * along the right and bottom edges of each child on screen.
 */
package com.telvivo.jinxin.park.widget.dragrecycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin lines on the right and bottom edge of every grid cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public DividerGridItemDecoration(Context context) {
        paint.setColor(0xFFE5E5E5);
        // Half a dp, but at least one pixel; density 3 gives 1.5 px.
        paint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density / 2));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Translation is added so the lines follow items while they are animated or dragged.
            float left = child.getLeft() + child.getTranslationX(), top = child.getTop() + child.getTranslationY();
            float right = left + child.getWidth(), bottom = top + child.getHeight();
            c.drawLine(right, top, right, bottom, paint);
            c.drawLine(left, bottom, right, bottom, paint);
        }
    }
}
