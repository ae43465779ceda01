/*
 * Backs an editable grid of module entries with a caller-supplied list that it reads and changes
 * in place. Each row shows a name and an icon. Calling setEdit shows or hides a per-row delete
 * control and rebinds every row. addData and the delete click both change the list and then
 * refresh the whole grid, keeping its size between four and nine where the list starts in that
 * range.
 */
package com.telvivo.jinxin.park.widget.dragrecycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.resp.ModuleVo;
import com.telvivo.jinxin.park.utils.ImageDisplayUtil;

import java.util.List;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ViewHolder> {

    private List<ModuleVo> datas;
    private Context mContext;

    private LayoutInflater mLiLayoutInflater;

    //会对布局改变
    private boolean isEdit;

    /**
     * A full rebind is needed because each row's delete-control visibility is only set in
     * onBindViewHolder.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * Linear scan by id; a null list counts as no match. This lets a caller check for a duplicate
     * before addData, which does not check itself.
     */
    public boolean hasEqualModule(int id){
        if (datas == null) {
            return false;
        }
        for (ModuleVo vo: datas){
            if (vo.id == id){
                return true;
            }
        }

        return false;
    }

    /**
     * A null list is ignored. With nine items already present, the add is refused with a toast, so
     * the list never grows past nine here.
     */
    public void addData(ModuleVo bean){
        if (datas == null) {
            return;
        }
        if (datas.size() >= 9){
            Msgs.longToast(mContext, "功能模块不能多于9个");
            return;
        }

        this.datas.add(bean);
        notifyDataSetChanged();
    }

    public ModuleAdapter(List<ModuleVo> datas, Context context) {
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ModuleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_navi_type_grid_drag, parent, false));
    }

    @Override
    public void onBindViewHolder(final ModuleAdapter.ViewHolder holder, int position) {
        // Captured as final so the click listener removes the bound object itself rather than
        // whatever sits at a position later.
        final ModuleVo moduleVo = datas.get(position);
        holder.tv_title.setText(moduleVo.name);
        ImageDisplayUtil.displayImage(moduleVo.icon, holder.img);

        holder.tv_edit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        holder.tv_edit.setSelected(true);

        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas == null) {
                    return;
                }
                // With five items a click removes one, leaving four. With four, only a toast is
                // shown, so deleting never drops the list below four.
                if (datas.size() <= 4) {
                    Msgs.longToast(mContext, "功能模块不能少于4个");
                } else {
                    datas.remove(moduleVo);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of throwing.
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView tv_title, tv_edit;
        LinearLayout ll_hidden, ll_item;

        /**
         * Looks up the row's views once so binding does not search the layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
            img = (ImageView) itemView.findViewById(R.id.img_icon);
            img = (ImageView) itemView.findViewById(R.id.img_icon);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ll_hidden = (LinearLayout) itemView.findViewById(R.id.ll_hidden);
        }
    }
}
