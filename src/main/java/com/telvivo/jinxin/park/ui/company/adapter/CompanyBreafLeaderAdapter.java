/*
 * Fills a horizontal RecyclerView, found by id in the root view, with LeaderVo cards that show
 * name, department and avatar. The constructor builds an anonymous BaseAdapter whose view holders
 * bind each item. It gives every card a right-hand gap through the adapter's own item decoration
 * and attaches a horizontal LinearLayoutManager. setData then passes the list straight to that
 * adapter.
 */
package com.telvivo.jinxin.park.ui.company.adapter;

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
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.LeaderVo;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

public class CompanyBreafLeaderAdapter {

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    public CompanyBreafLeaderAdapter(Context context, View rootview) {
        mRecyclerView = Views.find(rootview, R.id.rv_tuandui);
        // Items are held as Object and cast to LeaderVo in bind, so the list given to setData must
        // hold only LeaderVo entries or binding throws ClassCastException.
        mBaseAdapter = new BaseAdapter<Object>(context) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_company_head_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                LeaderVo item = (LeaderVo) o;
                                holder.setText(R.id.tv_name_tab, item.realName);
                                holder.setText(R.id.tv_content_tab, item.departmentName);
                                ImageDisplayUtil.displayAvatarFormUrl(item.avatar, (ImageView) holder.getView(R.id.cimg_head));
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                LeaderVo item = (LeaderVo) getData(position);
                            }
                        });
                // 注册需要的事件
                viewHolder.setItemChildViewClickListener(R.id.tv);

                return viewHolder;
            }


            @Override
            public int getItemViewType(int position) {
                // Each position reports its own view type, so the viewType passed to getViewHolder
                // equals the position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildAdapterPosition(view);
                // Only the right edge gets spacing (height_8dp), which separates cards in the
                // horizontal row; the left, top and bottom offsets stay 0.
                outRect.set(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_8dp), 0);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration is taken from the adapter, so the getItemOffsets override above is what
        // supplies the gap between cards.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(linearLayoutManager);

    }


    public void setData(List<LeaderVo> result) {
        if (mBaseAdapter == null) return;
        // Replaces the adapter's items with the given list.
        mBaseAdapter.setData(result);
    }

}
