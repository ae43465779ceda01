// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig: keeps the WeChat and QQ app ids the app
// sets, for getPlatform(..).getAppid().
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, Platform> platforms = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        platforms.put(SHARE_MEDIA.WEIXIN, new Platform(appId));
        platforms.put(SHARE_MEDIA.WEIXIN_CIRCLE, new Platform(appId));
    }

    public static void setWXFileProvider(String authority) {
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put(SHARE_MEDIA.QQ, new Platform(appId));
        platforms.put(SHARE_MEDIA.QZONE, new Platform(appId));
    }

    public static void setQQFileProvider(String authority) {
    }

    /** The platform's settings; its app id is null until the app sets it. */
    public static Platform getPlatform(SHARE_MEDIA media) {
        Platform platform = platforms.get(media);
        return platform != null ? platform : new Platform(null);
    }

    public static class Platform {
        private final String appId;

        Platform(String appId) {
            this.appId = appId;
        }

        public String getAppid() {
            return appId;
        }
    }
}
