/*
 * ViewFlipper shows one child at a time. setViews replaces the children with the factory's views,
 * and the two slide animations bring each new view in from below while the old one moves out
 * upward. The factory calls setViews when it is attached and again on every later setData.
 */
package com.telvivo.jinxin.park.widget.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Flips through its factory's views, each sliding up into place.
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Offsets are fractions of the view's own height: the new view moves from one height below
        // to 0, the old one from 0 to one height above, each over 500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setInterval(int interval) {
        // How long each view stays on screen, in milliseconds, as ViewFlipper expects.
        setFlipInterval(interval);
    }

    public void setMarqueeFactory(MarqueeFactory factory) {
        factory.attachTo(this);
    }

    void setViews(List<View> views) {
        removeAllViews();
        for (View view : views) {
            // A view can have only one parent and addView throws if it already has one; attaching
            // again hands over the same views.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
