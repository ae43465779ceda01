/*
 * Wraps a horizontal RecyclerView of car plates and tracks which of them are selected. In single
 * mode the selection is one id; in multi mode it is a set of at most three ids. setData chooses
 * the mode and loads the cars, and each tap updates the selection and redraws the list.
 * getSelectId returns the current selection as a string.
 */
package com.telvivo.jinxin.park.ui.vehicle.adapter;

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
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.CarVo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RecycleCarPlateAdapter {

    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;

    /**
     * In single mode this holds the chosen id, and setData presets it to the first car.
     */
    private int selectId;
    /**
     * The ids are kept as strings so they can be joined directly in getSelectId, and the set is
     * not cleared when setData is called again.
     */
    private Set<String> set = new HashSet<>();
    private boolean isMuilt;

    public RecycleCarPlateAdapter(Context context,  RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;

        mBaseAdapter = new BaseAdapter<Object>(context) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_textview_car_plate, parent, false)
                        , new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object data) {
                        CarVo vo = (CarVo) data;
                        viewHolder.setText(R.id.tv_title, vo.num);
                        TextView btn = (TextView) viewHolder.getView(R.id.tv_title);
                        // A plate is shown as selected by checking the set in multi mode, or by
                        // comparing it with selectId in single mode.
                        if (isMuilt) {
                            btn.setSelected(set.contains("" + vo.id));
                        }else{
                            btn.setSelected(selectId == vo.id);
                        }
                    }


                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View v, int position) {
                        CarVo vo = (CarVo) getData(position);
                        // A tap on a selected plate removes it. A tap that would add a fourth
                        // plate shows a toast and returns without any redraw.
                        if (isMuilt) {
                            if(set.contains(""+vo.id)){
                                set.remove(""+vo.id);
                            }else{
                                if(set.size() >=3){
                                    Msgs.shortToast(context,"您最多可绑定三个业主车辆");
                                    return;
                                }
                                set.add(""+vo.id);
                            }
                        } else {
                            selectId = vo.id;
                        }

                        // The whole list is redrawn so that a plate which has lost its selection
                        // is also updated.
                        notifyDataSetChanged();
                    }
                });
                holder.setItemChildViewClickListener(R.id.img_view);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Each plate gets a 12dp gap on its right side.
                outRect.set(0, 0, context.getResources().getDimensionPixelSize(R.dimen.height_12dp), 0);
            }

            @Override
            public int getItemViewType(int position) {

                // Each position gets its own view type, so a holder is only reused for the same
                // position.
                return position;
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mBaseAdapter);
    }

    public BaseAdapter getBaseAdapter() {
        return mBaseAdapter;
    }

    public String getSelectId() {
        // For example, the set {"5","9"} gives "5,9" or "9,5", since a HashSet keeps no fixed
        // order, and an empty set gives "". In single mode the id is returned as text, which is
        // "0" if setData never ran.
        if (isMuilt) {
            if (set.isEmpty()) {
                return "";
            }

            StringBuffer sb = new StringBuffer();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                sb.append((String) iterator.next() + ",");
            }
            return sb.length() >0 ? sb.deleteCharAt(sb.length() - 1).toString() : "";

        } else {
            return selectId + "";
        }
    }



    public void setData(List<CarVo> result,boolean isMuilt) {
        // A null or empty list changes neither the mode nor the shown data.
        if(mBaseAdapter == null || result == null || result.size() == 0){
            return;
        }

        // The mode is set before the data, so the following binds already use it.
        this.isMuilt = isMuilt;

        if(!isMuilt){
            // In single mode the first car starts as selected, so getSelectId has an id to return
            // without any tap.
            selectId = result.get(0).id;
        }

        mBaseAdapter.setData(result);
    }
}
