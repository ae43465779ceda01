/*
 * Fills a horizontally scrolling RecyclerView with news cards and lets callers replace its
 * contents. The constructor builds an anonymous BaseAdapter and then attaches that adapter's item
 * decoration, a horizontal LinearLayoutManager and the adapter itself to the given RecyclerView.
 * setData passes a NewsVo list straight into the adapter. Each card shows the picture, title,
 * relative release time and like and comment counts, and a click opens the news detail page for
 * that item's id.
 */
package com.telvivo.jinxin.park.ui.news.adapter;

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
import com.telvivo.jinxin.park.model.network.resp.NewsVo;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

public class RecycleNewsHotAdapter {

    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;
    /**
     * Exposes the inner adapter so callers can change its items directly, without going through
     * setData.
     */
    public BaseAdapter getBaseAdapter() {
        return mBaseAdapter;
    }
    public RecycleNewsHotAdapter(final Context context, RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mBaseAdapter = new BaseAdapter<Object>(context) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // getItemViewType returns the position, so every position is its own view type and
                // RecyclerView never reuses a holder from one position at another.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_news_card_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Every item must be a NewsVo; any other type in the list throws
                        // ClassCastException here.
                        NewsVo bean = ((NewsVo) data);
                        ImageDisplayUtil.displayImage(bean.picture, (ImageView) holder.getView(R.id.img_view));
                        holder.setText(R.id.tv_title, bean.title);

                        try {
                            // If createTime cannot be parsed, the exception is swallowed and
                            // tv_time is cleared.
                            holder.setText(R.id.tv_time, DateUtil.getReleaseTime(DateUtil.StrToDate2(bean.createTime)));
                        }catch (Exception e){
                            holder.setText(R.id.tv_time, "");
                        }
                        // The counts are joined to fixed suffixes, so a like count of 3 shows as
                        // "3点赞" and a comment count of 0 as "0评论".
                        holder.setText(R.id.tv_zan, bean.likeCnt+"点赞");
                        holder.setText(R.id.tv_pin, bean.commentCnt+"评论");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Looks the item up by the clicked position and opens its detail page by
                        // id.
                        NewsVo vo = (NewsVo) getData(position);
                        AppPageDispatch.beginNewsDetailActivity(context,vo.id);
                    }
                });
                // Registers img_view as a child click target for this holder, in addition to the
                // holder's item click.
                holder.setItemChildViewClickListener(R.id.img_view);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(itemView);

                int dp15=context.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                int dp12=context.getResources().getDimensionPixelSize(R.dimen.height_12dp);

                // Every card gets dp12 above and below and dp15 on its right with no left inset,
                // so adjacent cards sit 15dp apart.
                outRect.set(0, dp12, dp15, dp12);
            }

            @Override
            public int getItemViewType(int position) {
                // Using the position as the view type gives each card its own holder, with no
                // recycling between positions.
                return position;
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mBaseAdapter);
    }


    public void setData(List<NewsVo> result) {
        // Returns without effect if there is no adapter to update.
        if(mBaseAdapter == null)
            return;
        mBaseAdapter.setData(result);
    }
}
