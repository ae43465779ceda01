/*
 * Shows images in ImageView widgets through Glide or through the Glides helper methods, and
 * resolves a stored file value into a url first where needed. Some inputs look like JSON, meaning
 * they are wrapped in braces or brackets. These go to UpdateFileMgr.getSingleUrl, and the url
 * field of the returned UploadFileVo replaces them. displayAvatarFormUrl falls back to a default
 * company picture when no usable url remains.
 */
package com.telvivo.jinxin.park.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.telvivo.base.lib.model.bean.UploadFileVo;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.network.UpdateFileMgr;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片显示工具类
 */
public class ImageDisplayUtil {

    //头像
    public static final int DISPLAY_HEADER = 1;
    //圆角图片
    public static final int DISPLAY_ROUND_IMAGE = 2;
    //普通图片
    public static final int DISPLAY_COMMON_IMAGE = 3;

    public static void displayImageAbsolute(String url, ImageView imageView) {
        Glides.loadPicForLocalUrl(url, imageView);
    }

    public static void displayImageAbsoluteUrl(String url, ImageView imageView) {
    }

    public static void displayImageCenterInside(String url, ImageView imageView) {
        Glides.loadPicForLocalUrl(url, imageView);
    }

    /**
     * Shows the default picture when the input is empty or when JSON resolution yields no url.
     * Otherwise it loads through Glide, using that same picture as placeholder, with full disk
     * caching and no animation. Unlike displayImage, a null lookup result clears the url here
     * rather than keeping the raw JSON text.
     */
    public static void displayAvatarFormUrl(String url, ImageView iv) {
        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.mipmap.pic_company_default);
            return;
        }

        if (ImageDisplayUtil.isJSONValid(url)) {
            UploadFileVo detailUrl = UpdateFileMgr.getSingleUrl(url);
            url = detailUrl != null ? detailUrl.url : null;
        }

        if (TextUtils.isEmpty(url)) {
            iv.setImageResource(R.mipmap.pic_company_default);
            return;
        }

        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(iv.getContext())
                .load(url)
                .placeholder(R.mipmap.pic_company_default))
                .diskCacheStrategy(DiskCacheStrategy.ALL))
                .dontAnimate())
                .into(iv);
    }


    public static void displayImageFitWidth(String url, ImageView imageView) {
        Glides.loadPicForLocalUrl2(url, imageView);
    }

    public static void displayImage(String url, ImageView imageView) {
        // If the lookup returns null, the original string, JSON text included, is passed on
        // unchanged.
        if (ImageDisplayUtil.isJSONValid(url)) {
            UploadFileVo detailUrl = UpdateFileMgr.getSingleUrl(url);
            if (detailUrl != null) {
                url = detailUrl.url;
            }
        }

        Glides.loadPicForLocalUrl(url, imageView);
    }

    public static void displayImageFitxy(String url, ImageView imageView) {
        if (ImageDisplayUtil.isJSONValid(url)) {
            UploadFileVo detailUrl = UpdateFileMgr.getSingleUrl(url);
            if (detailUrl != null) {
                url = detailUrl.url;
            }
        }

        Glides.loadPicForLocalUrl2(url, imageView);

    }

    public static void displayImageGif(String url, ImageView imageView) {

        // The loader is chosen by suffix only: "a.gif" goes to the gif loader and "a.png" to the
        // common one. The url must be non-null, because endsWith is called on it directly.
        if (url.endsWith("gif")) {
            Glides.loadPicForLocalUrlGif(url, imageView);
        } else {
            Glides.loadPicForLocalUrl(url, imageView);
        }

    }

    public static void displayImageGif(int id, ImageView imageView) {
        Glides.loadPicForLocalUrlGif(id, imageView);
    }

    /**
     * Checks only the shape, without parsing the content. After trimming, " {a} " and "[1,2]"
     * return true and "{a]" returns false. Null or "" returns false.
     */
    public static boolean isJSONValid(String test) {
        if (TextUtils.isEmpty(test)) {
            return false;
        }
        if (!TextUtils.isEmpty(test)) {
            test = test.trim();
            if (test.startsWith("{") && test.endsWith("}")
                    || test.startsWith("[") && test.endsWith("]")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}
