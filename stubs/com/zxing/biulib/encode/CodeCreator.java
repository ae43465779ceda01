// Stand-in for the zxing "biulib" module's com.zxing.biulib.encode.CodeCreator: written for this
// app from its callers. Draws a QR code with zxing core into an ImageView, in the colours given
// as colour resource ids.
package com.zxing.biulib.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public final class CodeCreator {

    public enum Type {
        QR
    }

    private CodeCreator() {
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context context;
        private String content;
        private int backColor = Color.WHITE;
        private int codeColor = Color.BLACK;
        private int width = 400;
        private int height = 400;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder encode(String content) {
            this.content = content;
            return this;
        }

        public Builder backColor(int colorRes) {
            backColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder codeColor(int colorRes) {
            codeColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** QR is the only format. */
        public Builder codeFormat(Type type) {
            return this;
        }

        public Builder codeWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder codeHeight(int height) {
            this.height = height;
            return this;
        }

        public void into(ImageView imageView) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix;
            try {
                matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            } catch (WriterException e) {
                Log.e("CodeCreator", "cannot encode " + content, e);
                return;
            }
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? codeColor : backColor;
                }
            }
            imageView.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        }
    }
}
