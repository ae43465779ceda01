/*
 * Wraps Umeng sharing. socialShare builds a web link card and shares it to one platform, with the
 * caller's listener receiving the outcome. doAuth, deleteAuth and getPlatformInfo forward to the
 * shared UMShareAPI from UmengMainUtil.getUMShareAPI, so the first of them to run creates that
 * API.
 */
package com.telvivo.jinxin.park.umeng;

import android.app.Activity;
import android.text.TextUtils;

import com.telvivo.jinxin.park.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmengSocialUtil {
    /**
     * 分享
     */
    public static void socialShare(Activity activity, SHARE_MEDIA share_media,
                                   String title, String content,
                                   String url, String pic, UMShareListener umShareListener) {
        // The thumbnail is the only thing that varies. A null or empty pic, for example "", uses
        // the app's launcher mipmap. Any other value, such as an image URL, is passed to UMImage
        // as a string.
        if (TextUtils.isEmpty(pic)) {
            UMWeb umWeb = new UMWeb(url);
            umWeb.setTitle(title);
            umWeb.setThumb(new UMImage(activity, R.mipmap.ic_launcher_park));  //缩略图
            umWeb.setDescription(content);
            // The callback is attached before share(), so the listener receives start, result,
            // error and cancel for this share.
            new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).withMedia(umWeb).share();
        } else {
            UMWeb umWeb = new UMWeb(url);
            umWeb.setTitle(title);
            umWeb.setThumb(new UMImage(activity, pic));
            umWeb.setDescription(content);
            new ShareAction(activity).setPlatform(share_media).setCallback(umShareListener).withMedia(umWeb).share();
        }
    }


    /**
     * 授权
     */
    public static void doAuth(Activity activity, SHARE_MEDIA share_media, UMAuthListener umAuthListener) {
        // All three auth calls go through the cached UMShareAPI, which has user-info authorization
        // enabled.
        UmengMainUtil.getUMShareAPI().doOauthVerify(activity, share_media, umAuthListener);
    }


    /**
     * 取消授权
     */
    public static void deleteAuth(Activity activity, SHARE_MEDIA share_media,
                                  UMAuthListener umdelAuthListener) {
        UmengMainUtil.getUMShareAPI().deleteOauth(activity, share_media, umdelAuthListener);
    }


    /**
     * 获取信息
     */
    public static void getPlatformInfo(Activity activity, SHARE_MEDIA media,
                                       UMAuthListener mListener) {
        // The user info result arrives through the given UMAuthListener.
        UmengMainUtil.getUMShareAPI().getPlatformInfo(activity, media, mListener);
    }


}
