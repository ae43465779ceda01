/*
 * Shows ReportTypeVo entries as a two-column grid of selectable text labels and remembers the id
 * of the one the user picked. Tapping an item stores its id in mReportId and refreshes the whole
 * list. bind then marks as selected every item whose id equals mReportId, and callers read the
 * choice through getReportId. setData supplies the items.
 */
package com.telvivo.jinxin.park.ui.company.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ReportTypeVo;

import java.util.List;

public class ReportTypeAdapter {


    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Id of the chosen type. It defaults to 0 before any tap, so an item whose id is 0 is shown
     * selected from the start.
     */
    private int mReportId;

    /**
     * Returns the id from the most recent tap, or 0 if none has happened.
     */
    public int getReportId() {
        return mReportId;
    }

    public ReportTypeAdapter(Context context, View rootview) {
        mRecyclerView = Views.find(rootview, R.id.recycler_type);
        mBaseAdapter = new BaseAdapter<Object>(context) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.widget_textview_report_type, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                ReportTypeVo item = (ReportTypeVo) o;
                                TextView view = (TextView) holder.getView(R.id.tv_title);
                                view.setText(item.name);
                                // Selection is recomputed from mReportId on every bind rather than
                                // kept in the view, so a recycled view always shows the current
                                // choice.
                                view.setSelected(mReportId == item.id);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                ReportTypeVo item = (ReportTypeVo) getData(position);
                                // Tapping the already selected item stores the same id again, so
                                // the selection stays unchanged.
                                mReportId = item.id;
                                // Rebinds all items so the previously selected label is cleared
                                // and the new one is marked.
                                notifyDataSetChanged();
                            }
                        });
                // 注册需要的事件
                viewHolder.setItemChildViewClickListener(R.id.tv);

                return viewHolder;
            }


            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, equal to the position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildAdapterPosition(view);
                outRect.set(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_8dp), 0);
            }
        };
        int spacingPx = context.getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        // Spacing of view_margin_12dp across 2 columns. The span count here matches the
        // GridLayoutManager below, and the two must change together.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacingPx, false));
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseAdapter);

    }

    public void setData(List<ReportTypeVo> result) {
        // Replaces the grid's items; the stored mReportId is kept even if no new item carries that
        // id.
        if (mBaseAdapter == null) return;
        mBaseAdapter.setData(result);
    }

}
