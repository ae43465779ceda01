/*
 * Draws a 270-degree arc whose start angle comes from a looping ValueAnimator, so the arc turns
 * one full circle per second while running. start builds the animator once and starts it, stop
 * cancels it, and mRunning records whether it should run. Detaching cancels the animation and
 * reattaching resumes it only while mRunning is still set.
 */
package com.telvivo.base.lib.widget.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A white arc that turns while started.
 */
public class MiniLoadingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * Start angle in degrees, from 0 to 360, updated on each animation frame.
     */
    private float mAngle;
    /**
     * Set by start and cleared by stop, so reattaching restarts an animator canceled by detach but
     * not one canceled by stop.
     */
    private boolean mRunning;

    public MiniLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.WHITE);
        // Three density-independent pixels, e.g. 9 px at density 3.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0, 360);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                mAngle = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        mAnimator.start();
        mRunning = true;
    }

    public void stop() {
        mRunning = false;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning && mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // mRunning stays set here, so onAttachedToWindow can resume the same animator.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the full stroke width keeps the half of the stroke that lies outside the
        // oval within the view bounds.
        float inset = mPaint.getStrokeWidth();
        // The 270-degree sweep leaves a quarter gap; e.g. at mAngle 90 the arc runs clockwise from
        // 90 to 360 degrees.
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, mAngle, 270, false, mPaint);
    }
}
