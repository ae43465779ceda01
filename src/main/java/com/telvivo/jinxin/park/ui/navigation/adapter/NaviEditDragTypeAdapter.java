/*
 * Manages the user's chosen modules in a five-column SwipeRecyclerView grid backed by the mdatas
 * list, which is given to each ModuleAdapter and reordered or trimmed here directly. Outside edit
 * mode a tap opens the module. In edit mode a long press starts an ItemTouchHelper drag whose
 * onMove shifts mdatas one step at a time, and a swipe-menu click removes the entry. addData
 * refuses duplicate ids, and getChooseModuleJson turns the current order into an id/sort array.
 */
package com.telvivo.jinxin.park.ui.navigation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.widget.dragrecycle.ModuleAdapter;
import com.telvivo.jinxin.park.widget.dragrecycle.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des : 拖拽的Adapter
 */
public class NaviEditDragTypeAdapter {


    Context mContext;
    SwipeRecyclerView mRecyclerView;
    ItemTouchHelper mItemTouchHelper;

    /**
     * Read by the item touch listener on each tap and long press, and forwarded to the adapter by
     * setEdit.
     */
    boolean isEdit;

    public NaviEditDragTypeAdapter(Context context, View contentView) {
        mContext = context;
        mRecyclerView = Views.find(contentView, R.id.rv_types_mgr);
        // Runs after the view lookup because initView wires listeners onto mRecyclerView.
        initView();
    }

    /**
     * Kept as one instance: setData clears and refills it instead of replacing it, and the
     * adapter, the move logic and the JSON export all work on it.
     */
    List<ModuleVo> mdatas = new ArrayList<>();
    ModuleAdapter myAdapter;

    private void initView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        // An adapter over the empty list exists from construction, so addData and setEdit have one
        // before any setData call.
        myAdapter = new ModuleAdapter(mdatas, mContext);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (isEdit) {
                    return;
                }
                // The layout position doubles as the index into mdatas.
                ModuleVo item = mdatas.get(vh.getLayoutPosition());
                AppPageDispatch.beginModuleActivity(mContext, item);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                //设置长按事件
                if (isEdit) {
                    // This is the only way a drag starts, since long-press drag is turned off in
                    // the callback; the device then vibrates for 70 ms.
                    mItemTouchHelper.startDrag(vh);
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                }
            }
        });

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }


            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    // Swipe flags are 0 in both branches, so items can only be dragged and never
                    // swiped away by this helper.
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
                // Moving one step at a time keeps the others in order. Dragging from 1 to 4 swaps
                // (1,2), (2,3) and (3,4), so the item lands at 4 and the ones from 2 to 4 shift
                // back by one, which is what notifyItemMoved(1, 4) tells the view.
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mdatas, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mdatas, i, i - 1);
                    }
                }
                //交换后，刷新RecyclerView ui
                myAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                //监听viewholder被按住，手指put down 状态，更新UI
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            // Left empty because no swipe direction is enabled.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                //设置item被释放的效果，就比如viewholder被按住，拖动之后，松开时候，item慢慢恢复原来颜色的效果等
                super.clearView(recyclerView, viewHolder);
                // Color 0 is fully transparent, undoing the gray set while the item was held.
                viewHolder.itemView.setBackgroundColor(0);
            }

        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // 设置滑动删除的代理
        mRecyclerView.setRightClickListener(new SwipeRecyclerView.OnRightClickListener() {
            @Override
            public void onRightClick(int position, String id) {
                // Removes by position from mdatas and redraws the whole list.
                mdatas.remove(position);
                myAdapter.notifyDataSetChanged();
                Toast.makeText(mContext, " position = " + position, Toast.LENGTH_SHORT).show();
            }
        });


    }


    public void setData(List<ModuleVo> baseModuleShare) {
        mdatas.clear();
        mdatas.addAll(baseModuleShare);
        // A fresh adapter replaces the old one, and the current isEdit value is not passed to it
        // here.
        myAdapter = new ModuleAdapter(mdatas, mContext);
        mRecyclerView.setAdapter(myAdapter);
    }

    public void addData(ModuleVo model) {
        if (myAdapter == null) {
            return;
        }
        // An id already present shows a toast naming the module and leaves the list unchanged.
        if (myAdapter.hasEqualModule(model.id)) {
            Msgs.longToast(mContext, "模块【" + model.name + "】已添加");
            return;
        }
        myAdapter.addData(model);
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
        if (myAdapter == null) {
            return;
        }
        myAdapter.setEdit(edit);
    }

    public String getChooseModuleJson() {
        if (mdatas == null) {
            return "";
        }
        // Each module becomes an object with its id and a 1-based sort taken from its list
        // position, e.g. modules with ids 7 then 3 give sorts 1 and 2. A JSONException drops
        // everything and yields an empty string.
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < mdatas.size(); i++) {
                ModuleVo moduleVo = mdatas.get(i);

                JSONObject json = new JSONObject();
                json.put("id", moduleVo.id);
                json.put("sort", i + 1);
                jsonArray.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return jsonArray.toString();
    }


    /**
     * Appends nine fixed sample modules to mdatas without clearing it or notifying the adapter.
     */
    public void setTestData() {
        List<ModuleVo> baseModuleShares = new ArrayList<>();

        baseModuleShares.add(new ModuleVo(1, "停车缴费"));
        baseModuleShares.add(new ModuleVo(2, "访客登记"));
        baseModuleShares.add(new ModuleVo(3, "会议预定"));
        baseModuleShares.add(new ModuleVo(4, "生活缴费"));
        baseModuleShares.add(new ModuleVo(5, "健身房"));
        baseModuleShares.add(new ModuleVo(6, "餐饮美食"));
        baseModuleShares.add(new ModuleVo(7, "超市便利"));
        baseModuleShares.add(new ModuleVo(8, "汽车美容"));
        baseModuleShares.add(new ModuleVo(9, "餐厅预定"));

        mdatas.addAll(baseModuleShares);
    }
}
