package com.telvivo.base.lib.ui.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are built by getViewHolder and bound through the holder's Callbacks2.
 * The list given to setData is kept and used as it is, so callers may change it and notify.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private List<T> mData = new ArrayList<>();

    /**
     * The context is not kept: getViewHolder inflates rows with its own.
     */
    public BaseAdapter(Context context) {
    }

    public abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    /**
     * Offsets of one row for the decoration from getItemDecoration. None by default.
     */
    protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                BaseAdapter.this.getItemOffsets(outRect, view, parent, state);
            }
        };
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(getData(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces all rows; null clears the list.
     */
    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        if (items != null && !items.isEmpty()) {
            mData.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void removeData(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }
}
