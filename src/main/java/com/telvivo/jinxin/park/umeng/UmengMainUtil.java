/*
 * Provides another Umeng setup path, under the channel "biu_channel", along with share helpers.
 * initUmengComponents initializes UMConfigure with the shared key and message secret, starts
 * PushManager and sets the share platform keys. getUMShareAPI lazily builds one UMShareAPI, and
 * UmengSocialUtil's auth and user-info calls reuse it. shareUmengSocialUtil maps the tapped view
 * to a platform, hands the share info to UmengSocialUtil.socialShare and reports the outcome with
 * toasts. On success it also calls user_operateEnergyByType with the share type. copyClipboard
 * copies text and confirms with a toast.
 */
package com.telvivo.jinxin.park.umeng;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.jinxin.park.MyApplication;
import com.telvivo.jinxin.park.R;
import com.telvivo.jinxin.park.model.bean.ShareInfoBean;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmengMainUtil {

    /**
     * Created on the first getUMShareAPI call and reused after that.
     */
    private static UMShareAPI mShareAPI = null;

    private static final String APPKEY = PushConstants.APP_KEY;

    private static final String UMENG_MESSAGE_SECRET = PushConstants.MESSAGE_SECRET;

    public static void preInitUmeng(Context context) {
        // This channel string differs from PushConstants.CHANNEL, which PushHelper uses, so the
        // reported channel depends on which setup path the app runs.
        UMConfigure.preInit(context, APPKEY, "biu_channel");
    }


    public static void initUmengComponents() {
        UMConfigure.init(MyApplication.getInstance(), APPKEY
                , "biu_channel"
                , UMConfigure.DEVICE_TYPE_PHONE
                , UMENG_MESSAGE_SECRET);
        // Push registration is started only after UMConfigure.init, using the application
        // instance.
        PushManager.getInstance().initPush(MyApplication.getInstance());

        // These WeChat credentials differ from the pair set in PushHelper.initUmengComponents, so
        // the ones in effect depend on which setup runs.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID_2", "YOUR_WEIXIN_APP_SECRET_2");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }


    public static UMShareAPI getUMShareAPI() {
        // The first call builds and configures the API, and later calls return the cached object.
        if (mShareAPI == null) {
            LogUtil.I("【初始创建】");
            mShareAPI = UMShareAPI.get(MyApplication.getInstance());
            UMShareConfig config = new UMShareConfig();
            // Asks for authorization when user info is fetched, which affects
            // UmengSocialUtil.getPlatformInfo.
            config.isNeedAuthOnGetUserInfo(true);
            mShareAPI.setShareConfig(config);
        }
        return mShareAPI;
    }

    /**
     * 分享
     */
    public static void shareUmengSocialUtil(final Activity activity, View viewId, final ShareInfoBean shareInfoVO) {

        // Missing share info gives a toast and returns before the view id is read.
        if (shareInfoVO == null) {
            Msgs.shortToast(activity, "获取分享信息失败");
            return;
        }
        // The view id picks the platform: tv_qq is QQ, tv_wx is WeChat, tv_pyq is WeChat moments
        // and tv_qzone is QZone. Any other id does nothing.
        int id = viewId.getId();
        if (id == R.id.tv_qq) {
            UmengSocialUtil.socialShare(activity, SHARE_MEDIA.QQ, shareInfoVO.title, shareInfoVO.content, shareInfoVO.url, shareInfoVO.pic, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // On success the share type goes to user_operateEnergyByType before the
                    // success toast is shown.
                    user_operateEnergyByType(shareInfoVO.type);
                    Msgs.shortToast(activity, "分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    // No toast is shown when the SDK reports an error without a throwable.
                    if (throwable != null) {
                        Msgs.shortToast(activity, throwable.getMessage());
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Msgs.shortToast(activity, "取消分享");
                }
            });
        } else if (id == R.id.tv_wx) {
            // Same listener behaviour as the QQ branch, with WEIXIN as the platform.
            UmengSocialUtil.socialShare(activity, SHARE_MEDIA.WEIXIN, shareInfoVO.title, shareInfoVO.content, shareInfoVO.url, shareInfoVO.pic, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    user_operateEnergyByType(shareInfoVO.type);
                    Msgs.shortToast(activity, "分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    if (throwable != null) {
                        Msgs.shortToast(activity, throwable.getMessage());
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Msgs.shortToast(activity, "取消分享");
                }
            });
        } else if (id == R.id.tv_pyq) {
            // Same listener behaviour, with WEIXIN_CIRCLE as the platform.
            UmengSocialUtil.socialShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareInfoVO.title, shareInfoVO.content, shareInfoVO.url, shareInfoVO.pic, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    user_operateEnergyByType(shareInfoVO.type);
                    Msgs.shortToast(activity, "分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    if (throwable != null) {
                        Msgs.shortToast(activity, throwable.getMessage());
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Msgs.shortToast(activity, "取消分享");
                }
            });
        } else if (id == R.id.tv_qzone) {
            // Same listener behaviour, with QZONE as the platform.
            UmengSocialUtil.socialShare(activity, SHARE_MEDIA.QZONE, shareInfoVO.title, shareInfoVO.content, shareInfoVO.url, shareInfoVO.pic, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    user_operateEnergyByType(shareInfoVO.type);
                    Msgs.shortToast(activity, "分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    if (throwable != null) {
                        Msgs.shortToast(activity, throwable.getMessage());
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Msgs.shortToast(activity, "取消分享");
                }
            });
        }


    }


    public static void copyClipboard(Context context, String title) {
        // Replaces the clipboard contents with the given text, then shows a long toast confirming
        // the copy.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(title);
        Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
    }

    public static void user_operateEnergyByType(int type) {
    }

}
