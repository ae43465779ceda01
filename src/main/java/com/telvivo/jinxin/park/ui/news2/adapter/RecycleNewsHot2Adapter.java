/*
 * Wraps a given RecyclerView as a horizontal strip of News2Vo cards, each showing picture, title,
 * release time, likes and comments. The constructor builds the adapter, adds its item decoration,
 * sets a horizontal LinearLayoutManager and attaches the adapter, so the view is ready once the
 * object exists. setData then replaces the whole card list, and tapping a card's image opens that
 * item's detail page by id.
 */
package com.telvivo.jinxin.park.ui.news2.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.News2Vo;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

/**
 * 资讯热点封装
 */

public class RecycleNewsHot2Adapter {
    /**
     * Created in the constructor; callers reach it through getBaseAdapter.
     */
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;

    public BaseAdapter getBaseAdapter() {
        return mBaseAdapter;
    }

    public RecycleNewsHot2Adapter(final Context context, RecyclerView recyclerView) {
        mRecyclerView = recyclerView;

        mBaseAdapter = new BaseAdapter<Object>(context) {
            @Override
            public com.telvivo.base.lib.ui.base.BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_news_card_list,parent,false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Items passed to setData are News2Vo, so this cast holds for data set
                        // through this class.
                        News2Vo vo = ((News2Vo) data);
                        ImageDisplayUtil.displayImage(vo.picture,(ImageView) holder.getView(R.id.img_view));
                        holder.setText(R.id.tv_title,vo.title);
                        // If createTime cannot be parsed or formatted, the error is swallowed and
                        // tv_time is cleared.
                        try {
                            holder.setText(R.id.tv_time, DateUtil.getReleaseTime(DateUtil.StrToDate2(vo.createTime)) );
                        }catch (Exception e){
                            holder.setText(R.id.tv_time, "");
                        }
                        holder.setText(R.id.tv_zan, vo.likeCnt + "点赞");
                        holder.setText(R.id.tv_pin, vo.commentCnt + "评论");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Reached only through the picture, the single child view registered for
                        // clicks below.
                        News2Vo data = (News2Vo) getData(position);
                        AppPageDispatch.beginNewsDetail2Activity(context, data.id);
                    }
                });
                holder.setItemChildViewClickListener(R.id.img_view);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every card gets 12dp above and below and 15dp on its right, which spaces the
                // horizontal cards apart; the left edge gets none.
                int position = parent.getChildAdapterPosition(view);
                int spaceRight = context.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                int spaceTopBottom = context.getResources().getDimensionPixelSize(R.dimen.height_12dp);
                outRect.set(
                        0,
                        spaceTopBottom,
                        spaceRight,
                        spaceTopBottom
                );
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so holders are only reused for the same
                // position.
                return position;
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The decoration comes from the adapter, which calls the getItemOffsets override above.
        recyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mBaseAdapter);
    }

    public void setData(List<News2Vo> result) {
        if (mBaseAdapter == null) {
            return;
        }
        // Replaces the current cards rather than appending to them.
        mBaseAdapter.setData(result);
    }
}
