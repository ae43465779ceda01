package com.telvivo.jinxin.park.model.picselect;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

/**
 * Picks images with PictureSelector and hands back their local file paths for upload.
 */
public class PhotoPickUtil {

    /** Several images, starting from those already picked; the result is a new list. */
    public static void selectPicture(Fragment fragment, int mimeType, List<LocalMedia> selected, int maxSelectNum,
                                     int unused, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(fragment)
                .openGallery(mimeType)
                .maxSelectNum(maxSelectNum)
                .selectionData(selected)
                .forResult(listener);
    }

    /** One image for a face or avatar. */
    public static void selectPictureHead(Fragment fragment, OnResultCallbackListener<LocalMedia> listener) {
        selectSingle(fragment, listener);
    }

    /** One image of an ID card side. */
    public static void selectPictureIDcard(Fragment fragment, OnResultCallbackListener<LocalMedia> listener) {
        selectSingle(fragment, listener);
    }

    private static void selectSingle(Fragment fragment, OnResultCallbackListener<LocalMedia> listener) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Confirming with nothing ticked counts as cancelling.
                        if (result == null || result.isEmpty()) {
                            listener.onCancel();
                        } else {
                            listener.onResult(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }
                });
    }

    /** The picked file's filesystem path, for upload. */
    public static String getImageRealPath(LocalMedia media) {
        return media.getRealPath();
    }

    public static String getImagePath(LocalMedia media) {
        return media.getPath();
    }

    /** Shows the picked local image. */
    public static void setImagePath(LocalMedia media, ImageView imageView) {
        Glide.with(imageView).load(media.getPath()).into(imageView);
    }
}
