/*
 * Shows goods categories as a vertical, single-selection list of text rows. mPosiSelected holds
 * the selected position. Binding marks only that row's TextView as selected. A tap on a different
 * row moves the selection, rebinds every row and reports the tapped category to the listener. A
 * tap on the row that is already selected is ignored.
 */
package com.telvivo.jinxin.park.ui.takeout.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.GoodsCategoryVo;

import java.util.ArrayList;
import java.util.List;

public class DinnerBookCategoryTypeAdapter {

    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;
    /**
     * The index of the selected row. Java's default of 0 makes the first row selected at start,
     * and setData does not reset it.
     */
    private int mPosiSelected;

    public DinnerBookCategoryTypeAdapter(final Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.mRecyclerView = recyclerView;
        BaseAdapter<Object> baseAdapter = new BaseAdapter<Object>(context) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_type_textview, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object model) {
                        if (!(model instanceof GoodsCategoryVo)) {
                            return;
                        }
                        GoodsCategoryVo categoryVo = (GoodsCategoryVo) model;
                        // The whole item view is cast to TextView, so the inflated layout's root
                        // must be a TextView.
                        TextView textView = (TextView) holder.itemView;
                        textView.setText(categoryVo.name);
                        // The selected flag follows whether this holder's adapter position equals
                        // mPosiSelected, so it is set or cleared on every bind.
                        if (holder.getAdapterPosition() == mPosiSelected) {
                            textView.setSelected(true);
                        } else {
                            textView.setSelected(false);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        GoodsCategoryVo goodsCategoryVo = (GoodsCategoryVo) getData(position);
                        // Tapping the current row returns before any refresh or listener call, so
                        // repeated taps report nothing.
                        if (mPosiSelected == position) {
                            return;
                        }
                        mPosiSelected = position;
                        // Rebinding all rows clears the flag on the old row and sets it on the new
                        // one. For example, with row 0 selected, a tap on row 2 leaves only row 2
                        // selected, and the listener gets item 2.
                        notifyDataSetChanged();
                        if (listener != null) {
                            listener.onItemClick(goodsCategoryVo);
                        }
                    }
                });
                // Registers tv_title as a child click target for this holder's onItemClick.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Rows get no extra spacing on any side.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so holders are not reused across positions.
                return position;
            }
        };
        RecyclerView.ItemDecoration lineItemDecoration = baseAdapter.getItemDecoration();
        recyclerView.addItemDecoration(lineItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(baseAdapter);
        recyclerView.setHasFixedSize(true);
        this.mBaseAdapter = baseAdapter;
    }

    public interface OnItemClickListener {
        void onItemClick(GoodsCategoryVo itemEntity);
    }

    /**
     * Replaces the list shown by the wrapped adapter. The selected index is kept as it was.
     */
    public void setData(List<GoodsCategoryVo> result) {
        if (mBaseAdapter == null) {
            return;
        }
        mBaseAdapter.setData(result);
    }

    /**
     * Loads six categories that all carry the same name.
     */
    public void setTest() {
        List<GoodsCategoryVo> dataList = new ArrayList<>();
        GoodsCategoryVo goodsCategoryVo = new GoodsCategoryVo();
        goodsCategoryVo.name = "烧烤小吃";
        dataList.add(goodsCategoryVo);
        GoodsCategoryVo goodsCategoryVo1 = new GoodsCategoryVo();
        goodsCategoryVo1.name = "烧烤小吃";
        dataList.add(goodsCategoryVo1);
        GoodsCategoryVo goodsCategoryVo2 = new GoodsCategoryVo();
        goodsCategoryVo2.name = "烧烤小吃";
        dataList.add(goodsCategoryVo2);
        GoodsCategoryVo goodsCategoryVo3 = new GoodsCategoryVo();
        goodsCategoryVo3.name = "烧烤小吃";
        dataList.add(goodsCategoryVo3);
        GoodsCategoryVo goodsCategoryVo4 = new GoodsCategoryVo();
        goodsCategoryVo4.name = "烧烤小吃";
        dataList.add(goodsCategoryVo4);
        GoodsCategoryVo goodsCategoryVo5 = new GoodsCategoryVo();
        goodsCategoryVo5.name = "烧烤小吃";
        dataList.add(goodsCategoryVo5);

        mBaseAdapter.setData(dataList);
    }
}
