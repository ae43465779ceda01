/*
 * Turns raw RecyclerView touches into item click and long-press callbacks. Every touch is fed to a
 * GestureDetector, which hit-tests the tap or press point against the visible children and passes
 * the matching ViewHolder to an abstract callback. Subclasses supply only the two callbacks.
 */
package com.telvivo.jinxin.park.ui.navigation.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on a RecyclerView's items. It only watches the touches and never
 * consumes them, so an ItemTouchHelper drag started from onItemLongClick still works.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetectorCompat gestureDetector;

    public OnRecyclerItemClickListener(final RecyclerView recyclerView) {
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Hit-tests in the RecyclerView's coordinates; a tap on empty space or a gap
                // between items finds no child and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemClick(recyclerView.getChildViewHolder(child));
                }
                // The value is unused: onInterceptTouchEvent ignores the detector's result.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Fires while the finger is still down, which is when a drag can begin.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongClick(recyclerView.getChildViewHolder(child));
                }
            }
        });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false means the RecyclerView never routes the gesture to onTouchEvent, so the
        // detector sees events only here, starting with ACTION_DOWN.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
