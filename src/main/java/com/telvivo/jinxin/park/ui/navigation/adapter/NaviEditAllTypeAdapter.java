/*
 * Shows every available module as a five-column grid in the RecyclerView with id rv_types_all, one
 * cell per ModuleVo with title, icon and an edit marker. The isEdit flag drives both binding and
 * clicks. Out of edit mode a tap opens the module page; in edit mode the tap goes to the
 * OnModuleChoiceListener. setEdit flips the flag and forces a full rebind so every marker follows
 * it, and setData hands a new list to the inner BaseAdapter.
 */
package com.telvivo.jinxin.park.ui.navigation.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.ui.base.BaseAdapter;
import com.telvivo.base.lib.ui.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.jinxin.park.AppPageDispatch;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;
import com.telvivo.jinxin.park.widget.FullyGridLayoutManager;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

public class NaviEditAllTypeAdapter {
    boolean isEdit;

    RecyclerView rv_types_all;
    BaseAdapter baseAdapter;

    /**
     * May stay null, in which case taps made in edit mode have no effect.
     */
    OnModuleChoiceListener mListener;

    public void setListener(OnModuleChoiceListener mListener) {
        this.mListener = mListener;
    }

    public NaviEditAllTypeAdapter(Context context, View parent) {
        rv_types_all = Views.find(parent, R.id.rv_types_all);
        // Items are held as Object and cast to ModuleVo in bind and onItemClick, so setData must
        // only be given ModuleVo entries.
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
                                ImageView imageView = holder.getView(R.id.img_icon);
                                ImageDisplayUtil.displayImage(item.icon, imageView);
                                TextView tv_edit = holder.getView(R.id.tv_edit);
                                // The marker is shown only while editing and is removed from the
                                // layout otherwise.
                                tv_edit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View clickItemView, int position) {
                                // Looks the item up by the clicked position in the adapter's own
                                // data, not by the bound model.
                                ModuleVo item = (ModuleVo) getData(position);
                                if (isEdit) {
                                    if (mListener != null) {
                                        mListener.onChoice(item);
                                    }
                                } else {
                                    AppPageDispatch.beginModuleActivity(context, item);
                                }
                            }
                        });

                viewHolder.setItemChildViewClickListener(R.id.tv_hot, R.id.tv_edit);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.height_10dp);
                // Each cell gets a right gap of height_10dp pixels and no other inset.
                outRect.set(0, 0, dimensionPixelSize, 0);
            }

            @Override
            public int getItemViewType(int position) {
                // Every position reports its own view type, so a holder built for one position is
                // only recycled for that same position.
                return position;
            }
        };

        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false);
        // Zero spacing with edges excluded, matching the five columns of the layout manager.
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(5, ScreenUtils.dip2px(context, 0), false);

        // Drops a decoration left at index 0 so that rebuilding this wrapper on the same view does
        // not stack decorations. When none exists the lookup can throw, and the empty catch
        // swallows that.
        try {
            if (rv_types_all.getItemDecorationAt(0) != null) {
                rv_types_all.removeItemDecorationAt(0);
            }
        } catch (Exception e) {
        }

        rv_types_all.addItemDecoration(gridSpacingItemDecoration);
        rv_types_all.setLayoutManager(manager);
        rv_types_all.setAdapter(baseAdapter);
        rv_types_all.setHasFixedSize(true);
    }

    public void setData(List<ModuleVo> moduleVosAll) {
        baseAdapter.setData(moduleVosAll);
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        // Rebinds all cells so each edit marker matches the new flag; click handling reads the
        // flag directly.
        baseAdapter.notifyDataSetChanged();
    }

    public interface OnModuleChoiceListener {
        void onChoice(ModuleVo moduleVo);
    }
}
