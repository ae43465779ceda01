/*
 * Loads an image file at reduced size and returns it as JPEG bytes.
 */
package com.telvivo.base.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class Images {

    /**
     * Decodes the image down-sampled to fit maxWidth x maxHeight and returns it re-encoded as JPEG.
     */
    public static byte[] getFile(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles until both sides fit. A 4000x3000 image into 1080x1920 tries 2
        // (4000/2 = 2000, still too wide), then settles on 4 (1000x750).
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bitmap.recycle();
        }
        // When decoding fails, nothing is written and the array is empty.
        return out.toByteArray();
    }
}
