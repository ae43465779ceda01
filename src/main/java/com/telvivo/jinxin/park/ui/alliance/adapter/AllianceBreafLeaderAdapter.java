/*
 * Shows a team list as a horizontal RecyclerView inside a supplied root view. The constructor
 * finds the list by id and builds an anonymous BaseAdapter whose holders show each TeamVo's name,
 * position and avatar. It then attaches that adapter, the adapter's item decoration and a
 * horizontal LinearLayoutManager to the list. setData later hands the list of TeamVo to that
 * adapter.
 */
package com.telvivo.jinxin.park.ui.alliance.adapter;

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
import com.telvivo.jinxin.park.model.network.resp.TeamVo;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

/**
 * 领导团队：adapter
 *
 */
public class AllianceBreafLeaderAdapter {

    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;

    public AllianceBreafLeaderAdapter(Context context, View rootview) {
        mRecyclerView = Views.find(rootview, R.id.rv_tuandui);// 团队的recyclerview
        mBaseAdapter = new BaseAdapter<Object>(context) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_alliance_head_list, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // The adapter is typed Object, so this cast depends on setData having
                        // passed only TeamVo items; any other element type throws
                        // ClassCastException here.
                        TeamVo data1 = (TeamVo) data;
                        holder.setText(R.id.tv_name_tab, data1.name);
                        holder.setText(R.id.tv_content_tab, data1.position);
                        // The avatar is loaded from its URL straight into the round image view, so
                        // each rebound holder gets the avatar of its new row.
                        ImageDisplayUtil.displayAvatarFormUrl(data1.avatar, (ImageView) holder.getView(R.id.cimg_head));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        TeamVo data = (TeamVo) getData(position);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv);
                return holder;
            }

            // Only the right edge gets spacing, of R.dimen.height_8dp; top, left and bottom stay
            // 0, which puts a gap after every item in the row.
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // view的position
                parent.getChildAdapterPosition(view);
                // 这里只需要指定右边间距就好了
                outRect.set(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_8dp), 0);
            }

            // The adapter position doubles as the view type, so each position has its own type:
            // positions 0 to 4 give five types, and a holder is never handed to a different
            // position.
            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        // Horizontal orientation is what makes the right-hand offset from getItemOffsets act as
        // the gap between neighbouring items.
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    public void setData(List<TeamVo> result) {
        if (mBaseAdapter == null) {
            return;
        }
        mBaseAdapter.setData(result);
    }

}
