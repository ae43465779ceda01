/*
 * Shows goods as a vertical list of cards inside the given RecyclerView. The constructor builds an
 * anonymous BaseAdapter, gives the RecyclerView a linear layout, the adapter's decoration and a
 * fixed size, and keeps the adapter so setData can later swap in a list of GoodsVo. Each bound row
 * shows the goods' image, name, monthly count and lowest price, plus either an add button or a
 * spec button depending on skuJson. A tap on the rl_add child goes to the listener's onCardAdd,
 * and any other tap goes to its onItemClick.
 */
package com.telvivo.jinxin.park.ui.takeout.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.GoodsVo;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class DinnerBookCategoryGoodsAdapter {

    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;
    private int mPosiSelected;

    public DinnerBookCategoryGoodsAdapter(final Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.mRecyclerView = recyclerView;
        BaseAdapter<Object> baseAdapter = new BaseAdapter<Object>(context) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_takeout_dinner_book_good, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(final BaseViewHolder holder, Object modle) {
                                // A model that is not a GoodsVo returns here before any view of
                                // the row is touched.
                                if (!(modle instanceof GoodsVo)) {
                                    return;
                                }
                                GoodsVo goodsVo = (GoodsVo) modle;
                                ImageDisplayUtil.displayImage(goodsVo.indexImage, (ImageView) holder.getView(R.id.img_view));
                                holder.setText(R.id.tv_title, goodsVo.name);
                                View view_gap_group = holder.getView(R.id.ll_label);
                                // The label group is hidden for every bound row, whatever the
                                // goods holds.
                                view_gap_group.setVisibility(View.GONE);
                                // The count is shown after the "销量" prefix, so a monthCnt of 12
                                // reads "销量12".
                                holder.setText(R.id.tv_monthcount, "销量" + goodsVo.monthCnt);
                                holder.setText(R.id.tv_price, goodsVo.lowestPrice);
                                TextView tv_sku = holder.getView(R.id.tv_sku);
                                TextView tv_add = holder.getView(R.id.tv_add);
                                tv_sku.setVisibility(View.GONE);
                                tv_add.setVisibility(View.GONE);
                                // Exactly one of the two buttons ends up visible.
                                // TextUtils.isEmpty treats both null and "" as empty, so goods
                                // without skuJson get the add button, and any other goods get the
                                // spec button.
                                if (TextUtils.isEmpty(goodsVo.skuJson)) {
                                    // 只显示添加到购物车
                                    tv_add.setVisibility(View.VISIBLE);
                                    tv_sku.setVisibility(View.GONE);
                                } else {
                                    tv_add.setVisibility(View.GONE);
                                    tv_sku.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // The model is looked up by the clicked position and cast straight
                                // to GoodsVo.
                                GoodsVo goodsVo = (GoodsVo) getData(position);
                                // Only clicks whose view is rl_add (registered below) count as
                                // add-to-cart. With a null listener both kinds of tap do nothing.
                                if (view.getId() == R.id.rl_add) {
                                    if (listener != null) {
                                        listener.onCardAdd(goodsVo);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onItemClick(goodsVo);
                                    }
                                }
                            }
                        });
                // Registers rl_add as a child click target, so its taps reach onItemClick carrying
                // that view.
                holder.setItemChildViewClickListener(R.id.rl_add);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a gap of height_15dp below every item and no space on the other sides.
                outRect.set(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_15dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Every position gets its own view type. RecyclerView only reuses a holder for
                // rows of the same type, so each position is inflated and kept on its own.
                return position;
            }
        };
        RecyclerView.ItemDecoration lineItemDecoration = baseAdapter.getItemDecoration();
        recyclerView.addItemDecoration(lineItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(baseAdapter);
        // Declares that changes to the adapter's content do not change the RecyclerView's own
        // size.
        recyclerView.setHasFixedSize(true);
        this.mBaseAdapter = baseAdapter;
    }

    /**
     * Receives the two kinds of row tap. Each callback gets the GoodsVo of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(GoodsVo itemEntity);

        void onCardAdd(GoodsVo itemEntity);
    }

    /**
     * Hands the list to the wrapped adapter, and does nothing if no adapter is held.
     */
    public void setData(List<GoodsVo> result) {
        if (mBaseAdapter == null) {
            return;
        }
        mBaseAdapter.setData(result);
    }

    /**
     * Fills the list with twenty default-constructed GoodsVo. Unlike setData, it skips the null
     * check on the adapter.
     */
    public void setTest() {
        List<GoodsVo> dataList = new ArrayList<>();
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        dataList.add(new GoodsVo());
        mBaseAdapter.setData(dataList);
    }
}
