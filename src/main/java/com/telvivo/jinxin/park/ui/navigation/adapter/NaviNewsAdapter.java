/*
 * Shows news items as a vertical list and opens a news item's detail page when it is tapped. The
 * constructor finds the list under the root view, builds an inline BaseAdapter that binds each
 * NewsVo, and attaches it with a linear layout and the adapter's item decoration. Items arrive
 * later through setData.
 */
package com.telvivo.jinxin.park.ui.navigation.adapter;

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
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.NewsVo;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

public class NaviNewsAdapter {
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private int mPosiSelected;

    public NaviNewsAdapter(final Context context, View rootView) {
        mRecyclerView = Views.find(rootView, R.id.rv_news);
        // Built in a local variable and stored in the field only after the list is fully set up,
        // so setData sees a non-null adapter only once construction has finished.
        BaseAdapter mBaseAdapter = new BaseAdapter<Object>(context) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_news_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        NewsVo bean = (NewsVo) data;
                        ImageDisplayUtil.displayImage(bean.picture, (ImageView) holder.getView(R.id.img_view));
                        holder.setText(R.id.tv_title,bean.title);
                        holder.setText(R.id.tv_time,bean.createTime);
                        // The brief text is GONE, so it takes no space in the row.
                        holder.getView(R.id.tv_breaf).setVisibility(View.GONE);
                        // The like and comment counts are joined with a fixed label, so a likeCnt
                        // of 3 shows as 3 followed by that label.
                        holder.setText(R.id.tv_zan,bean.likeCnt+"点赞");
                        holder.setText(R.id.tv_pin,bean.commentCnt+"评论");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        NewsVo data = (NewsVo) getData(position);
                        // Passes only the item's id to the detail page, taken from the data at the
                        // tapped position.
                        AppPageDispatch.beginNewsDetailActivity(context, data.id);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_title, R.id.tv_time);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int bottom = context.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Leaves a gap below each row equal to the height_15dp dimension, and no gap on
                // the other edges.
                outRect.set(0, 0, 0, bottom);
            }

            @Override
            public int getItemViewType(int position) {
                // Using the position as the view type means holders are reused only for the same
                // position.
                return position;
            }
        };
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.setHasFixedSize(true);
        this.mBaseAdapter = mBaseAdapter;
    }




    /**
     * Hands the list straight to the adapter and returns early while the field is still null.
     */
    public void setData(List<NewsVo> result) {
        if (mBaseAdapter==null)return;
        mBaseAdapter.setData(result);

    }
}
