/*
 * Reads a QR code from a picture instead of the camera. The gallery opens as soon as the page
 * loads. The chosen image is decoded into a pixel array and handed to ZXing. decode() retries at
 * ever larger sample sizes when the bitmap does not fit in memory. The activity finishes after a
 * pick or a cancel, and it sets a result only when text was found.
 */
package com.telvivo.jinxin.park.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.telvivo.base.lib.ui.qmui.QMUIStatusBarHelper;
import com.telvivo.jinxin.park.ui.base.ParkBaseActivity;

import java.util.List;

/**
 * 扫一扫. There is no camera here, so the QR code is read from a picked image; its text goes back as
 * the "content" extra with RESULT_OK. Cancelling, or an image with no QR code, returns
 * RESULT_CANCELED.
 */
public class QrCodeScanActivity extends ParkBaseActivity {

    @Override
    protected void doBeforeContentView() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        super.doBeforeContentView();
    }

    @Override
    public String getToolbarTitle() {
        setBackNavigationIcon();
        return "扫一扫";
    }

    @Override
    public void loadData() {
        // Only one image can be picked.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // An empty pick is handled like an image with no QR code.
                        String text = result.isEmpty() ? null : decode(result.get(0).getPath());
                        if (text == null) {
                            showToast("未识别到二维码");
                        } else {
                            setResult(Activity.RESULT_OK, new Intent().putExtra("content", text));
                        }
                        // When nothing is decoded, no result is set, so the caller receives the
                        // activity's default RESULT_CANCELED.
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    /** The text of the QR code in the image, or null. */
    static String decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample sizes run 1, 2, 4, and so on. Doubling 2^30 overflows to a negative int, which
        // ends the loop, so an image that never fits returns null at the end.
        for (options.inSampleSize = 1; options.inSampleSize > 0; options.inSampleSize *= 2) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    // A file that cannot be decoded as an image gives null at once, with no retry.
                    return null;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // One int per pixel: a 4000×3000 photo needs 12,000,000 ints, about 48 MB. If that
                // fails with OutOfMemoryError, the next pass at size 2 reads it as 2000×1500.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                // The pixels have been copied, so the bitmap is freed before the QR decode runs.
                bitmap.recycle();
                RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (OutOfMemoryError e) {
                // Too large for memory; try again at a smaller sample size.
            } catch (Exception e) {
                // Any other failure returns null, including ZXing's exceptions for an image where
                // no readable QR code is found.
                return null;
            }
        }
        return null;
    }
}
