/*
 * Drives a five-column grid of modules whose entries come from a caller's list, capped, with a
 * fixed entry appended at the end. The constructor finds the list under the root view and attaches
 * an inline BaseAdapter, a grid layout and zero spacing. setDate, or setTestData with a fixed
 * list, replaces the items. A tap hands the whole ModuleVo to AppPageDispatch.beginModuleActivity.
 * beginPage holds a separate id-to-page mapping in which only id 1 needs a login.
 */
package com.telvivo.jinxin.park.ui.navigation.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NaviTypeAdapter {

    Context context;
    RecyclerView rv_types;
    BaseAdapter baseAdapter;
    public Context getContext() {
        return context;
    }

    public NaviTypeAdapter(Context context, View rootView) {
        this.context = context;
        rv_types = Views.find(rootView, R.id.rv_types);

        baseAdapter = new BaseAdapter<Object>(context) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_navi_type_grid, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        ModuleVo bean = (ModuleVo) data;
                        int position = holder.getAdapterPosition();

                        holder.setText(R.id.tv_title, bean.name);
                        // An empty or null icon string falls back to the bundled drawable in
                        // logoRes; otherwise the image is loaded from the icon value through
                        // ImageDisplayUtil.
                        if (TextUtils.isEmpty(bean.icon)){
                            holder.setImageResource(R.id.img_icon, bean.logoRes);
                        }else {
                            ImageView view= holder.getView(R.id.img_icon);
                            ImageDisplayUtil.displayImage(bean.icon,view);
                        }
                        TextView tv_hot = holder.getView(R.id.tv_hot);
                        // The hot badge is hidden on every bind, and INVISIBLE keeps its space so
                        // all cells line up.
                        tv_hot.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        ModuleVo data = (ModuleVo) getData(position);
                        // Routing happens inside beginModuleActivity, which gets the tapped
                        // ModuleVo, including the appended entry with id 0.
                        AppPageDispatch.beginModuleActivity(context,data);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_hot);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int bottom = context.getResources().getDimensionPixelSize(R.dimen.height_10dp);
                // Only a right inset is set, equal to the height_10dp dimension.
                outRect.set(0, 0, bottom, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so a holder made for one position is never
                // rebound to another.
                return position;
            }
        };


        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 5, RecyclerView.VERTICAL, false);
        // Spacing is 0dp, so the decoration adds no gap between cells, while its span count
        // matches the five columns.
        final GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(5, ScreenUtils.dip2px(context, 0), false);
        try {
            // Removes the decoration at index 0 if there is one; on a list with none, the call
            // throws and the empty catch lets setup continue.
            if (this.rv_types.getItemDecorationAt(0) != null) {
                this.rv_types.removeItemDecorationAt(0);
            }
        } catch (Exception e) {
        }

        rv_types.addItemDecoration(decoration);
        rv_types.setLayoutManager(manager);
        rv_types.setAdapter(baseAdapter);
        rv_types.setHasFixedSize(true);

    }

    /**
     * A null list leaves the current items unchanged. Otherwise at most the first 9 entries are
     * copied and the fixed entry is appended, so 12 modules give 10 cells (two rows of five), 4
     * modules give 5, and an empty list gives only the appended entry.
     */
    public void setDate(List<ModuleVo> list){
        if (list==null){
            return;
        }
        List<ModuleVo> datas=new ArrayList<>();
        for (int i=0;i<list.size()&&i<9;i++){
            datas.add(list.get(i));
        }
        // Built with id 0 and a bundled drawable, so its icon string stays empty unless the
        // constructor sets one, and bind then shows logoRes.
        datas.add(new ModuleVo(0,"全部应用",R.drawable.park_test_quanbuyingyong));
        baseAdapter.setData(datas);
    }

    /**
     * Replaces the data with ten entries, ids 1 to 10, created with only an id and a name.
     */
    public void setTestData() {
        List<ModuleVo> datas = new ArrayList<>();
        datas.add(new ModuleVo(1, "停车缴费"));
        datas.add(new ModuleVo(2, "访客登记"));
        datas.add(new ModuleVo(3, "企业专区"));
        datas.add(new ModuleVo(4, "人才招聘"));
        datas.add(new ModuleVo(5, "报修投诉"));
        datas.add(new ModuleVo(6, "生活缴费"));
        datas.add(new ModuleVo(7, "新闻资讯"));
        datas.add(new ModuleVo(8, "企业服务"));
        datas.add(new ModuleVo(9, "餐饮美食"));
        datas.add(new ModuleVo(10, "餐厅预定"));
        baseAdapter.setData(datas);
    }

    /**
     * Maps ids 1 to 10 to one page each. Only id 1 checks login first and returns after starting
     * the login page when no account is logged in. Any other id, such as 0, opens nothing.
     */
    private void beginPage(ModuleVo bean) {
        if (bean.id == 1) {
            boolean hasLogin = AccountUtil.getInstance().hasLogin();
            if (!hasLogin) {
                AppPageDispatch.beginLogin(getContext());
                return;
            }
            AppPageDispatch.beginVehicleParkingActivity(getContext());
        } else if (bean.id == 2) {
            AppPageDispatch.beginVisitorInviteTypeActivity(getContext());
        } else if (bean.id == 3) {
            AppPageDispatch.beginCompanyMainActivity(getContext());
        } else if (bean.id == 4) {
            AppPageDispatch.beginEmployFilterListActivity(getContext());
        } else if (bean.id == 5) {
            AppPageDispatch.beginPublishRepairActivity(getContext());
        } else if (bean.id == 6) {
            AppPageDispatch.beginLifepayMainActivity(getContext());
            //生活缴费
        } else if (bean.id == 7) {
            AppPageDispatch.beginNewsMainActivity(getContext());
            //新闻资讯
        } else if (bean.id == 8) {
            //企业服务
            AppPageDispatch.beginAllianceMainActivity(getContext());
        } else if (bean.id == 9) {
            //餐饮美食
            AppPageDispatch.beginTakeoutMacketListActivity(getContext());
        } else if (bean.id == 10) {
            AppPageDispatch.beginDiningRoomListActivity(getContext());

        }
    }

}
