package com.telvivo.jinxin.park.widget.dragrecycle;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.jinxin.park.R;

/**
 * A RecyclerView whose items reveal their delete panel (R.id.ll_hidden) on a left swipe; tapping the
 * panel reports that item's position to the OnRightClickListener. Long presses, drags and plain taps
 * pass through untouched.
 */
public class SwipeRecyclerView extends RecyclerView {

    public interface OnRightClickListener {
        void onRightClick(int position, String id);
    }

    private OnRightClickListener rightClickListener;
    private final GestureDetector detector;
    /** The delete panel revealed by the last swipe, or null. */
    private View revealed;
    /** The current gesture began on the revealed panel and belongs to it alone. */
    private boolean onRevealed;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 != null && velocityX < 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    View child = findChildViewUnder(e1.getX(), e1.getY());
                    View hidden = child == null ? null : child.findViewById(R.id.ll_hidden);
                    if (hidden != null) {
                        hidden.setVisibility(VISIBLE);
                        revealed = hidden;
                    }
                }
                return false;
            }
        });
    }

    public void setRightClickListener(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View child = findChildViewUnder(e.getX(), e.getY());
            onRevealed = revealed != null && child != null && child.findViewById(R.id.ll_hidden) == revealed;
            if (onRevealed) {
                // Only a touch on the panel itself, not elsewhere in its item, belongs to it.
                Rect panel = new Rect(0, 0, revealed.getWidth(), revealed.getHeight());
                offsetDescendantRectToMyCoords(revealed, panel);
                onRevealed = panel.contains((int) e.getX(), (int) e.getY());
            }
            if (!onRevealed && revealed != null) {
                revealed.setVisibility(GONE);
                revealed = null;
            }
        }
        if (onRevealed) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                View item = findContainingItemView(revealed);
                int position = item == null ? NO_POSITION : getChildAdapterPosition(item);
                revealed.setVisibility(GONE);
                revealed = null;
                onRevealed = false;
                if (position != NO_POSITION && rightClickListener != null) {
                    // The adapter has no item ids to hand on.
                    rightClickListener.onRightClick(position, null);
                }
            }
            return true;
        }
        detector.onTouchEvent(e);
        return super.dispatchTouchEvent(e);
    }
}
