/*
 * Shows a fixed set of modules in a five-column grid and turns a tap on a cell into a page launch.
 * The constructor finds the list under the root view, builds an inline BaseAdapter that draws each
 * ModuleVo's name and drawable, and attaches it with a grid layout and spacing. The grid stays
 * empty until setTestData supplies items. A tap goes through onClick, which sends a logged-out
 * user to login and otherwise picks the page from the module id.
 */
package com.telvivo.jinxin.park.ui.navigation.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NaviMineMgrTypeAdapter {

    Context context;
    RecyclerView rv_types_mgr;
    BaseAdapter baseAdapter;
    List<ModuleVo> datas;

    public Context getContext() {
        return context;
    }

    public NaviMineMgrTypeAdapter(Context context, View rootView) {
        this.context = context;
        rv_types_mgr = Views.find(rootView, R.id.rv_types_mgr);

        // Items are held as Object and cast to ModuleVo in bind and on click, so any other item
        // type passed to setData throws ClassCastException.
        baseAdapter = new BaseAdapter<Object>(context) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_navi_type_grid, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        ModuleVo bean = (ModuleVo) data;
                        int position = holder.getAdapterPosition();
                        TextView tv_hot = holder.getView(R.id.tv_hot);
                        // The hot badge is hidden on every bind, so a reused holder never shows
                        // it; INVISIBLE still keeps its space in the cell layout.
                        tv_hot.setVisibility(View.INVISIBLE);
                        holder.setText(R.id.tv_title, bean.name);
                        holder.setImageResource(R.id.img_icon, bean.logoRes);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        ModuleVo data = (ModuleVo) getData(position);
                        NaviMineMgrTypeAdapter.this.onClick(data);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_hot);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int bottom = context.getResources().getDimensionPixelSize(R.dimen.height_10dp);
                // Only the right edge gets an inset, equal to the height_10dp dimension in pixels;
                // the other three edges stay 0.
                outRect.set(0, 0, bottom, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every cell its own view type, so RecyclerView
                // reuses a holder only for the same position.
                return position;
            }
        };


        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 5, RecyclerView.VERTICAL, false);
        final GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(5, ScreenUtils.dip2px(context, 10), false);
        // Drops whatever decoration sits at index 0 before adding the grid spacing; on a list with
        // none, getItemDecorationAt throws and the empty catch lets setup go on.
        try {
            if (this.rv_types_mgr.getItemDecorationAt(0) != null) {
                this.rv_types_mgr.removeItemDecorationAt(0);
            }
        } catch (Exception e) {
        }

        rv_types_mgr.addItemDecoration(decoration);
        rv_types_mgr.setLayoutManager(manager);
        rv_types_mgr.setAdapter(baseAdapter);
        rv_types_mgr.setHasFixedSize(true);

    }

    /**
     * Builds a new list on each call and replaces the adapter data, so repeated calls do not stack
     * items.
     */
    public void setTestData() {
        datas = new ArrayList<>();
        datas.add(new ModuleVo(2, "访客管理", R.drawable.park_fangkeguanli));
        datas.add(new ModuleVo(5, "生活缴费", R.drawable.park_shenghuojiaofei));
        datas.add(new ModuleVo(8, "商家预定", R.drawable.park_shangjiayuding));
        datas.add(new ModuleVo(9, "报修查询", R.drawable.park_baoxiuchaxun));
        datas.add(new ModuleVo(11, "代缴停车费", R.drawable.park_fangkeguanli));
        baseAdapter.setData(datas);
    }


    /**
     * The login check runs before the id is read, so a logged-out user is sent to login whichever
     * cell was tapped. Once logged in, ids 1, 2, 5, 8, 9 and 11 each open one page (id 9 opens the
     * repair apply list), and any other id does nothing.
     */
    private void onClick(ModuleVo bean) {
        if (isUnLoginWithPage()) return;
        if (bean.id == 1) {
            AppPageDispatch.beginVehicleMgrListActivity(getContext());
        } else if (bean.id == 2) {
            AppPageDispatch.beginVisitorInviteMgrActivity(getContext());
        } else if (bean.id == 8) {
            AppPageDispatch.beginDiningRoomMineListActivity(getContext());
        } else if (bean.id == 9) {
            AppPageDispatch.beginRepairApplyListActivity(getContext());
        } else if (bean.id == 11) {
            AppPageDispatch.beginOtherParkPayActivity(getContext());
        } else if (bean.id == 5) {
            AppPageDispatch.beginLifepayMainActivity(getContext());
        }
    }


    /**
     * Returns true after starting the login page when no account is logged in, so the caller can
     * stop at once; otherwise returns false with no side effect.
     */
    public boolean isUnLoginWithPage() {
        if (!AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginLogin(getContext());
            return true;
        }
        return false;
    }
}
