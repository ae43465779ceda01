/*
 * Turns a list of strings into item views through the subclass's generateMarqueeItemView and keeps
 * those views in one list that the factory owns. setData rebuilds the list and, once attachTo has
 * linked a MarqueeView, passes it on. attachTo passes on whatever list exists at that moment, so
 * the two calls can come in either order. A click on any view goes to the current item listener
 * with a holder that names the string the view was built from.
 */
package com.telvivo.jinxin.park.widget.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one view per string for a MarqueeView. setData may come after the factory is attached;
 * the attached view then shows the new views.
 */
public abstract class MarqueeFactory {

    public interface OnItemClickListener {
        void onItemClick(View view, ViewHolder holder);
    }

    /** One item view with the string it shows. */
    public static class ViewHolder {
        public final View view;
        private final String data;

        ViewHolder(View view, String data) {
            this.view = view;
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }

    protected final Context mContext;
    private final List<View> views = new ArrayList<>();
    private MarqueeView marqueeView;
    private OnItemClickListener onItemClickListener;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    protected abstract View generateMarqueeItemView(String data);

    public void setData(List<String> data) {
        // Old views are dropped on every call, so a null or empty list leaves nothing to show.
        views.clear();
        if (data != null) {
            for (String item : data) {
                View view = generateMarqueeItemView(item);
                ViewHolder holder = new ViewHolder(view, item);
                // The listener is looked up when the click happens, so setOnItemClickListener may
                // be called after setData.
                view.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, holder);
                    }
                });
                views.add(view);
            }
        }
        if (marqueeView != null) {
            marqueeView.setViews(views);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Package-private; reached through MarqueeView.setMarqueeFactory.
     */
    void attachTo(MarqueeView marqueeView) {
        this.marqueeView = marqueeView;
        marqueeView.setViews(views);
    }
}
