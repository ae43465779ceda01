/*
 * Shows one cell per LocalMedia and, while the list is below selectMax, a trailing add cell at
 * position list.size(). onBindViewHolder picks the cell kind by position: the add cell calls the
 * listener, and an image cell's delete button removes its entry from the shared list and redraws
 * everything. scaleType is the hook subclasses override to change how images fill cells.
 */
package com.telvivo.jinxin.park.model.picselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.telvivo.jinxin.park.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images, each with a delete button, and a trailing "+" cell while fewer than the
 * maximum are picked. The list is the caller's own: deleting here removes from it.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    private final Context mContext;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * Holds the reference given to setList, so deletions here change the caller's list.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default cap of nine; once the list reaches it, the add cell disappears.
     */
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mContext = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public int getItemCount() {
        // E.g. with selectMax 9, three images give four cells and nine images give nine.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false));
        holder.image.setScaleType(scaleType());
        return holder;
    }

    /** How a picked image fills its cell. */
    protected ImageView.ScaleType scaleType() {
        return ImageView.ScaleType.FIT_CENTER;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the trailing add cell has this position, since image positions run from 0 to size
        // minus one.
        boolean add = position == list.size();
        holder.add.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.del.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            // Clears an image a recycled holder may still show from an earlier image cell.
            holder.image.setImageDrawable(null);
            holder.itemView.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            return;
        }
        PhotoPickUtil.setImagePath(list.get(position), holder.image);
        // Drops the add-cell listener a recycled holder may carry, so tapping an image does not
        // open the picker.
        holder.itemView.setOnClickListener(null);
        holder.del.setOnClickListener(v -> {
            // Reads the position at click time, as the bound one is stale after earlier deletions;
            // the check skips holders no longer bound to an entry.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                // Rebinding everything also brings back the add cell when the list drops below
                // selectMax.
                notifyDataSetChanged();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView add;
        final TextView del;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_grid_image);
            add = itemView.findViewById(R.id.tv_grid_add);
            del = itemView.findViewById(R.id.tv_grid_del);
        }
    }
}
