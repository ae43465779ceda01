/*
 * Shows a five-column grid of account-related entries and routes each tap to its page. The
 * constructor keeps the context and the NaviTab5Appointer, finds the list under the root view, and
 * attaches an inline BaseAdapter with a grid layout and spacing. setTestData fills the grid,
 * adding one entry only when the caller reports a business id. clickFunction decides per id
 * whether a login is required before the page opens.
 */
package com.telvivo.jinxin.park.ui.navigation.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.ui.navigation.NaviTab5Appointer;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class NaviMineOhterTypeAdapter {
    NaviTab5Appointer appointer;
    Context context;
    RecyclerView rv_types_other;
    BaseAdapter baseAdapter;
    List<ModuleVo> datas;

    public Context getContext() {
        return context;
    }

    public NaviMineOhterTypeAdapter(Context context, View rootView, NaviTab5Appointer appointer) {
        this.appointer = appointer;
        this.context = context;
        rv_types_other = Views.find(rootView, R.id.rv_types_other);

        // Data is stored as Object and cast to ModuleVo in both bind and click, so every item
        // handed to setData must be a ModuleVo.
        baseAdapter = new BaseAdapter<Object>(context) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_navi_type_grid, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        ModuleVo bean = (ModuleVo) data;
                        int position = holder.getAdapterPosition();
                        TextView tv_hot = holder.getView(R.id.tv_hot);
                        // The hot badge is hidden on each bind, and INVISIBLE keeps its space, so
                        // every cell keeps the same layout.
                        tv_hot.setVisibility(View.INVISIBLE);
                        holder.setText(R.id.tv_title, bean.name);
                        holder.setImageResource(R.id.img_icon, bean.logoRes);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        ModuleVo data = (ModuleVo) getData(position);
                        NaviMineOhterTypeAdapter.this.clickFunction(data);
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_hot);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int bottom = context.getResources().getDimensionPixelSize(R.dimen.height_10dp);
                // Sets only a right inset, equal to the height_10dp dimension; top, left and
                // bottom stay 0.
                outRect.set(0, 0, bottom, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // With the position used as the view type, a holder is reused only for the
                // position it was created for.
                return position;
            }
        };


        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 5, RecyclerView.VERTICAL, false);
        final GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(5, ScreenUtils.dip2px(context, 10), false);
        // Clears the decoration at index 0 before adding the spacing; on a list with no
        // decoration, getItemDecorationAt throws and the empty catch lets setup finish.
        try {
            if (this.rv_types_other.getItemDecorationAt(0) != null) {
                this.rv_types_other.removeItemDecorationAt(0);
            }
        } catch (Exception e) {
        }

        rv_types_other.addItemDecoration(decoration);
        rv_types_other.setLayoutManager(manager);
        rv_types_other.setAdapter(baseAdapter);
        rv_types_other.setHasFixedSize(true);

    }

    /**
     * Builds a new list on each call and replaces the adapter data. The four base entries come
     * first and id 4 is appended last when hasBusinessId is true, giving 5 cells in the order 1,
     * 2, 3, 5, 4; when it is false, 4 cells are shown.
     */
    public void setTestData(boolean hasBusinessId) {
        datas = new ArrayList<>();
        datas.add(new ModuleVo(1, "人脸设置", R.drawable.park_renlianshezhi));
        datas.add(new ModuleVo(2, "关于我们", R.drawable.park_guanyuwomen));
        datas.add(new ModuleVo(3, "意见反馈", R.drawable.park_yijianfankui));
        datas.add(new ModuleVo(5, "设置", R.drawable.park_shezhi));
        if (hasBusinessId){
            datas.add(new ModuleVo(4, "商家核销", R.drawable.park_shangjiahexiao));
        }
        baseAdapter.setData(datas);
    }


    /**
     * Ids -1 and 2 open their pages without checking login. Ids 1, 3, 4 and 5 first call
     * isUnLoginWithPage and return when it has sent the user to login. Any other id does nothing.
     */
    public void clickFunction(ModuleVo bean) {
        if (bean.id == -1) {
            AppPageDispatch.beginDebugTestActivity(getContext());
        } else if (bean.id == 1) {
            //人脸设置
            if (isUnLoginWithPage()) return;
            AppPageDispatch.beginUserFaceActivity(getContext());
        } else if (bean.id == 2) {
            // The page address is F.BASE_URL with the about path appended, and the title shown is
            // the fixed label passed here.
            AppPageDispatch.beginWebviewUrlActivity(getContext(), "关于我们",F.BASE_URL+"/agreement/about.html");
            //关于我们
        } else if (bean.id == 3) {
            //意见反馈
            if (isUnLoginWithPage()) return;
            AppPageDispatch.beginFeedbackActivity(getContext());
        } else if (bean.id == 4) {
            //商家核销
            if (isUnLoginWithPage()) return;
            AppPageDispatch.beginBusinessCheckRecordActivity(getContext());
        } else if (bean.id == 5) {
            //设置
            if (isUnLoginWithPage()) return;
            AppPageDispatch.beginSettingActivity(getContext());
        }
    }


    public boolean isLogin() {
        return AccountUtil.getInstance().hasLogin();
    }

    /**
     * Reports whether the caller must stop: true after the login page is started for a logged-out
     * user, false when logged in.
     */
    public boolean isUnLoginWithPage() {
        if (isLogin()) return false;

        AppPageDispatch.beginLogin(getContext());
        return true;
    }
}
