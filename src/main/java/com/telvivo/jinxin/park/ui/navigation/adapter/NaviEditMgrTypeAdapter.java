/*
 * Shows a five-column grid of modules in the RecyclerView with id rv_types_mgr, each cell with its
 * title and a selected edit marker, separated by a DividerGridItemDecoration. Order is changed by
 * dragging: a long press on any cell but the first two starts an ItemTouchHelper drag, and onMove
 * shifts the datas list to follow. Taps do nothing. The list is only filled by setTestData, which
 * creates datas and passes it to the BaseAdapter, so it must run before any drag reaches onMove.
 */
package com.telvivo.jinxin.park.ui.navigation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.widget.dragrecycle.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NaviEditMgrTypeAdapter {

    RecyclerView mRecyclerView;
    BaseAdapter baseAdapter;


    public NaviEditMgrTypeAdapter(Context context, View parent) {
        mRecyclerView = Views.find(parent, R.id.rv_types_mgr);
        // Items are held as Object and cast to ModuleVo when bound.
        baseAdapter = new BaseAdapter<Object>(context) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_navi_type_grid_edit, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(final BaseViewHolder holder, final Object model) {
                                ModuleVo item = (ModuleVo) model;
                                final int position = holder.getAdapterPosition();
                                holder.setText(R.id.tv_title, item.name);
                                TextView tv_edit = holder.getView(R.id.tv_edit);
                                // The marker is always shown and selected here, whatever the mode.
                                tv_edit.setVisibility(View.VISIBLE);
                                tv_edit.setSelected(true);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View clickItemView, int position) {
                            }
                        });

                // Only tv_hot is registered for child clicks, unlike the all-types grid, which
                // also registers tv_edit.
                viewHolder.setItemChildViewClickListener(R.id.tv_hot);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.height_10dp);
                // All offsets are zero; spacing between cells comes from the divider decoration
                // added below.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // One view type per position, so holders are only recycled for the position they
                // were built for.
                return position;
            }
        };

        GridLayoutManager manager = new GridLayoutManager(context, 5);

        // Drops a decoration left at index 0 before adding the divider, so repeated setup does not
        // stack them. When there is none, a lookup that throws is swallowed.
        try {
            if (mRecyclerView.getItemDecorationAt(0) != null) {
                mRecyclerView.removeItemDecorationAt(0);
            }
        } catch (Exception e) {
        }

        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(context));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(baseAdapter);

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                // A drag starts only through the long-press listener below, which can skip the
                // first two cells.
                return false;
            }


            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    // The grid layout allows dragging in all four directions, and the swipe flags
                    // are 0.
                    return makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0); //框内拖动
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0); //默认
                }
            }

            /**
             * 拖拽交换元素
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                //得到拖动ViewHolder的position
                int fromPosition = viewHolder.getAdapterPosition();
                //得到目标ViewHolder的position
                int toPosition = target.getAdapterPosition();
                // Stepwise swaps keep the rest in order. Dragging from 5 to 2 swaps (5,4), (4,3)
                // and (3,2), so the item lands at 2 and the ones from 2 to 4 move up by one,
                // matching notifyItemMoved(5, 2).
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(datas, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(datas, i, i - 1);
                    }
                }
                //交换后，刷新RecyclerView ui
                baseAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                //监听viewholder被按住，手指put down 状态，更新UI
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Light gray marks the held cell until clearView resets it.
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //设置item被释放的效果，就比如viewholder被按住，拖动之后，松开时候，item慢慢恢复原来颜色的效果等
                super.clearView(recyclerView, viewHolder);
                // Color 0 is transparent, removing the gray again on release.
                viewHolder.itemView.setBackgroundColor(0);
            }

        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            // Taps are ignored in this grid.
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //设置长按事件
                if (vh.getLayoutPosition() == 0 || vh.getLayoutPosition() == 1) {
                    //前两项不可拖动
                } else {
                    // onMove has no such check, so a dragged cell can still pass over positions 0
                    // and 1 and shift them.
                    mItemTouchHelper.startDrag(vh);
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    // Confirms the drag start with a 70 ms vibration.
                    vibrator.vibrate(70);
                }
            }
        });
    }

    /**
     * Null until setTestData runs; onMove swaps inside it directly.
     */
    List<ModuleVo> datas;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Builds a new list of 18 entries, the nine sample modules followed by nine more copies of id
     * 9, and hands it to the adapter.
     */
    public void setTestData() {

        datas = new ArrayList<>();
        datas.add(new ModuleVo(1, "停车缴费"));
        datas.add(new ModuleVo(2, "访客登记"));
        datas.add(new ModuleVo(3, "会议预定"));
        datas.add(new ModuleVo(4, "生活缴费"));
        datas.add(new ModuleVo(5, "健身房"));
        datas.add(new ModuleVo(6, "餐饮美食"));
        datas.add(new ModuleVo(7, "超市便利"));
        datas.add(new ModuleVo(8, "汽车美容"));
        datas.add(new ModuleVo(9, "餐厅预定"));

        datas.add(new ModuleVo(9, "餐厅预定"));
        datas.add(new ModuleVo(9, "餐厅预定"));
        datas.add(new ModuleVo(9, "餐厅预定"));
        datas.add(new ModuleVo(9, "餐厅预定"));
        datas.add(new ModuleVo(9, "餐厅预定"));
        datas.add(new ModuleVo(9, "餐厅预定"));
        datas.add(new ModuleVo(9, "餐厅预定"));
        datas.add(new ModuleVo(9, "餐厅预定"));
        datas.add(new ModuleVo(9, "餐厅预定"));

        baseAdapter.setData(datas);
    }
}
