/*
 * Turns stored image paths into absolute URLs, splitting off an optional width*height segment at
 * the end. It also loads images and GIFs into ImageViews through Glide, with a placeholder and
 * full disk caching. filterImageUrl is where relative paths are resolved against F.BASE_IMAGE_URL
 * and size hints are parsed. Its result is an ImageBean that carries the URL together with the
 * parsed width and height.
 */
package com.telvivo.jinxin.park.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.jinxin.park.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class Glides {

    public static void loadFormUrl(String url, final ImageView iv) {
        String filter = filterImageUrl(url).url;
    }

    public static void loadFormUrl2(String url, final ImageView iv) {
        String filter = filterImageUrl(url).url;
    }

    /**
     * 根据原始url，返回自定义url数据，用于网络请求
     *
     * @param originUrl
     */
    public static ImageBean filterImageUrl(String originUrl) {
        // Null and empty input become "", which is returned as an ImageBean with no size.
        if (TextUtils.isEmpty(originUrl)) {
            originUrl = "";
        } else {
            // Anything not starting with http is treated as a path on the image host. One leading
            // slash is dropped before the path is appended to F.BASE_IMAGE_URL.
            if (!(originUrl.startsWith("http") || originUrl.startsWith("https"))) {
                String realUrl = originUrl;
                if (originUrl.startsWith("/"))
                    realUrl = originUrl.substring(1, originUrl.length());
                originUrl = F.BASE_IMAGE_URL + realUrl;
            }
        }
        if (TextUtils.isEmpty(originUrl)) {
            return new ImageBean(originUrl);
        }
        String[] split = originUrl.split("/");
        if (split.length <= 0) {
            return new ImageBean(originUrl);
        } else {
            // 末段形如 "宽*高" 时表示图片尺寸
            String sizeString = split[split.length - 1];
            // Example: a path ending in a.jpg/300*200 gives width 300, height 200 and a URL ending
            // in a.jpg. A segment like 300* splits to a single element, so reading sizeSingle[1]
            // throws ArrayIndexOutOfBoundsException.
            if (sizeString.contains("*")) {
                String[] sizeSingle = sizeString.split("\\*");
                int width = DateUtil.isInteger(sizeSingle[0]);
                int height = DateUtil.isInteger(sizeSingle[1]);
                String realUrl = originUrl.replace("/" + sizeString, "");
                return new ImageBean(realUrl, width, height);
            } else {
                return new ImageBean(originUrl);
            }
        }
    }

    public static void loadIconFormUrl(String url, final ImageView iv) {
        String filter = filterImageUrl(url).url;
    }

    public static void loadRoundCornerFormUrl(String url, ImageView iv) {
    }

    public static void loadAvatarForLocalUrl(String url, ImageView iv) {

    }

    public static void loadAvatarFormUrl(String url, final ImageView iv) {
        String filter = filterImageUrl(url).url;

    }

    public static void loadPicForLocalUrl(String url, ImageView iv) {
        // fitCenter scales the whole image to fit inside the view. DiskCacheStrategy.ALL caches
        // both the source data and the transformed result, and dontAnimate shows the image without
        // a fade.
        Glide.with(iv.getContext()).load(url)
                .fitCenter()
                .placeholder(R.mipmap.pic_company_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(iv);
    }

    public static void loadPicForLocalUrlGif(String url, ImageView iv) {
        // asGif makes Glide decode the source as an animated GIF, so other formats fail to load.
        // centerCrop fills the view and may cut off the edges.
        Glide.with(iv.getContext()).asGif().load(url)
                .centerCrop()
                .placeholder(R.drawable.libbase_empty_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * Same as the string variant, but takes a resource id instead of a path.
     */
    public static void loadPicForLocalUrlGif(int picRes, ImageView iv) {
        Glide.with(iv.getContext()).asGif().load(picRes)
                .centerCrop()
                .placeholder(R.drawable.libbase_empty_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    public static void loadPicForLocalUrl2(String url, ImageView iv) {
        // No scale transform is requested, so Glide picks one from the ImageView's scale type.
        Glide.with(iv.getContext()).load(url)
                .placeholder(R.drawable.libbase_empty_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(iv);
    }

    public static void loadPicForLocalUrl3(String url, ImageView iv) {
        // centerInside shrinks large images to fit but does not enlarge small ones.
        Glide.with(iv.getContext()).load(url)
                .centerInside()
                .placeholder(R.drawable.libbase_empty_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(iv);
    }

    public static void loadFromResource(int resId, ImageView mViewPager) {}

    public static void loadFromResource(String url, ImageView mViewPager) {}

    public static void loadGifFromResource(int resId, ImageView ivForgetGif) { }


    /**
     * Result of filterImageUrl: the usable URL plus the size parsed from the trailing segment, or
     * width and height of 0 when there is none. The fields are package-private.
     */
    public static class ImageBean {
        String url;
        int width;
        int height;

        public ImageBean(String url) {
            this.url = url;
        }

        public ImageBean(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }
}
