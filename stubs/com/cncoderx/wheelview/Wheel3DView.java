// Stand-in for Wheel3DView (com.cncoderx.wheelview.Wheel3DView): written for this app from its
// callers. A wheel of text entries, the current one in the middle between its neighbours; a
// vertical scroll or fling, or a tap above or below the middle, moves the current index.
// Entries come from the layout's app:wheelEntries (a string-array) or from setEntries().
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class Wheel3DView extends View {

    /** Entries shown on each side of the current one. */
    private static final int SIDE_ITEMS = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final GestureDetector gestures;
    private CharSequence[] entries = new CharSequence[0];
    private int currentIndex;
    /** How far the wheel is dragged past the current entry, in pixels (positive: towards the next). */
    private float scrollOffset;

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size is fixed at 18sp, and the loop below reads only app:wheelEntries; the
        // library's wheel also takes styling such as text size and colours from layout attributes.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = paint.getTextSize() * 2;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            int arrayId = attrs.getAttributeResourceValue(i, 0);
            if ("wheelEntries".equals(attrs.getAttributeName(i)) && arrayId != 0) {
                entries = getResources().getTextArray(arrayId);
            }
        }
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollOffset += distanceY;
                while (scrollOffset > itemHeight / 2 && currentIndex < entries.length - 1) {
                    currentIndex++;
                    scrollOffset -= itemHeight;
                }
                while (scrollOffset < -itemHeight / 2 && currentIndex > 0) {
                    currentIndex--;
                    scrollOffset += itemHeight;
                }
                scrollOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollOffset));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling changes the index at once, with no animated glide as the library's wheel
                // has.
                setCurrentIndex(currentIndex + Math.round(-velocityY / (4 * itemHeight)));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float middle = getHeight() / 2f;
                if (e.getY() < middle - itemHeight / 2) {
                    setCurrentIndex(currentIndex - 1);
                } else if (e.getY() > middle + itemHeight / 2) {
                    setCurrentIndex(currentIndex + 1);
                }
                return true;
            }
        });
    }

    public void setEntries(CharSequence... entries) {
        this.entries = entries == null ? new CharSequence[0] : entries;
        setCurrentIndex(currentIndex);
    }

    public void setCurrentIndex(int index) {
        currentIndex = Math.max(0, entries.length == 0 ? index : Math.min(index, entries.length - 1));
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scrollOffset = 0;
            invalidate();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * (2 * SIDE_ITEMS + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float middle = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, paint);
        canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
        for (int k = -SIDE_ITEMS - 1; k <= SIDE_ITEMS + 1; k++) {
            int index = currentIndex + k;
            if (index < 0 || index >= entries.length) {
                continue;
            }
            float offset = k * itemHeight - scrollOffset;
            // Entries sit on a drum: further from the middle, they are closer together and flatter.
            double radius = itemHeight * (SIDE_ITEMS + 1) * 2 / Math.PI;
            double angle = offset / radius;
            if (Math.abs(angle) >= Math.PI / 2) {
                continue;
            }
            float scale = (float) Math.cos(angle);
            float y = middle + (float) (Math.sin(angle) * radius);
            paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * scale));
            canvas.save();
            canvas.scale(1, scale, centerX, y);
            canvas.drawText(entries[index].toString(), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
            canvas.restore();
        }
    }
}
