package com.telvivo.base.lib.ui.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for BaseAdapter. A click on the row, or on a child registered through
 * setItemChildViewClickListener, goes to Callbacks2.onItemClick with the clicked view and the
 * position at click time.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Callbacks2 mCallbacks;

    public interface Callbacks2 {
        void bind(BaseViewHolder holder, Object item);

        void onItemClick(BaseViewHolder holder, View view, int position);
    }

    public BaseViewHolder(View itemView, Callbacks2 callbacks) {
        super(itemView);
        mCallbacks = callbacks;
        itemView.setOnClickListener(this);
    }

    void bind(Object item) {
        if (mCallbacks != null) {
            mCallbacks.bind(this, item);
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public void setItemChildViewClickListener(int... ids) {
        for (int id : ids) {
            View view = getView(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // A row that is being removed or rebound has no position; the click is dropped.
        if (mCallbacks != null && position != RecyclerView.NO_POSITION) {
            mCallbacks.onItemClick(this, v, position);
        }
    }
}
