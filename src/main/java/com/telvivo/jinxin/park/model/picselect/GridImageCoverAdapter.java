/*
 * Overrides only the scale-type hook, so images fill their whole cell and are cropped at the
 * edges; add cells and deletion behave as in GridImageAdapter.
 */
package com.telvivo.jinxin.park.model.picselect;

import android.content.Context;
import android.widget.ImageView;

/**
 * GridImageAdapter whose images are cropped to cover their cells.
 */
public class GridImageCoverAdapter extends GridImageAdapter {

    public GridImageCoverAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
    }

    @Override
    protected ImageView.ScaleType scaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }
}
