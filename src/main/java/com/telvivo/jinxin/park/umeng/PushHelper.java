/*
 * Sets up Umeng push in two stages. preInit configures the ACCS client under the tag "default" and
 * then calls UMConfigure.preInit. init then runs UMConfigure.init and initUmengComponents, which
 * sets page collection, app start and share platform keys. It then installs logging message and
 * click handlers and registers with PushAgent. On a successful registration the device token is
 * saved in AccountUtil, and PushManager.startUpdateServer decides whether PushTokenService should
 * upload it. The handlers always call the SDK's default behaviour first, then log the raw message.
 */
package com.telvivo.jinxin.park.umeng;

import android.content.Context;

import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.jinxin.park.MyApplication;
import com.telvivo.jinxin.park.provider.UmengFileProvider;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

public class PushHelper {

    private static final String TAG = PushHelper.class.getSimpleName();

    /**
     * 预初始化
     */
    public static void preInit(Context context) {
        // Any exception from the ACCS setup is printed and swallowed, so UMConfigure.preInit below
        // still runs.
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The ACCS app key is the Umeng key with the prefix "umeng:".
            builder.setAppKey("umeng:" + PushConstants.APP_KEY);
            builder.setAppSecret(PushConstants.MESSAGE_SECRET);
            builder.setTag("default");

            // This config is built with the tag "default", and setAccsConfigTag below selects a
            // config by that same string, so the two tags must stay equal.
            ACCSClient.init(context, builder.build());


            // 设置默认的AccsClient的config
            TaobaoRegister.setAccsConfigTag(context, "default");


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the ACCS block above threw.
        UMConfigure.preInit(context, PushConstants.APP_KEY, PushConstants.CHANNEL);
    }


    /**
     * 初始化友盟推送SDK及其他组件
     */
    public static void init(Context context) {
        // 初始化友盟基础组件
        UMConfigure.init(context, PushConstants.APP_KEY, PushConstants.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET);
        // 初始化其他友盟相关组件SDK
        initUmengComponents();

        // 获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // 设置推送的回调处理
        pushAdvancedFunction(context);
        // 注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            // Called with the device token once push registration succeeds.
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtil.D(TAG, "deviceToken --> " + deviceToken);
                // The token is stored before startUpdateServer runs, because that method reads
                // AccountUtil's update flag to decide whether to start the upload service.
                AccountUtil.getInstance().setPushToken(deviceToken);
                PushManager.getInstance().startUpdateServer(context);
            }

            // A failure is only logged, with no retry, and any previously stored token is left
            // unchanged.
            @Override
            public void onFailure(String errCode, String errDesc) {
                // 注册失败
                LogUtil.D(TAG, "register failure：--> code:" + errCode + ",desc:" + errDesc);
            }
        });

        // Device channel registration happens only in the main process, as reported by
        // UMUtils.isMainProgress.
        if (isMainProcess(context)) {
            registerDeviceChannel(context);
        }
    }

    /**
     * 判断是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }


    /**
     * 设置推送的回调处理
     */
    private static void pushAdvancedFunction(Context context) {
        // Uses the same PushAgent instance as init, so these handlers are in place before register
        // is called there.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDisplayNotificationNumber(0);

        // 自定义消息推送时的相关回调处理
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            /**
             * 通知的回调方法（通知送达时会回调）
             */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // The super call keeps the SDK's default notification display, and logging happens
                // only afterwards.
                super.dealWithNotificationMessage(context, msg);
                LogUtil.D(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {
                // The default custom-message handling runs first, then the raw payload is logged.
                super.dealWithCustomMessage(context, msg);
                LogUtil.D(TAG, "custom receiver:" + msg.getRaw().toString());
            }

        });
        // 通知点击的回调处理
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {

            // Each click callback delegates to the SDK default before logging, so normal click
            // behaviour is preserved.
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                LogUtil.D(TAG, "click openActivity: " + msg.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                LogUtil.D(TAG, "click launchApp: " + msg.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                LogUtil.D(TAG, "click dismissNotification: " + msg.getRaw().toString());
            }
        });
    }


    /**
     * 初始化友盟相关组件
     */
    public static void initUmengComponents() {
        // Tells the Tencent SDK that the user has granted permission, which QQ sharing configured
        // below depends on.
        Tencent.setIsPermissionGranted(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Uses MyApplication.getInstance() rather than a passed context, so the application
        // instance must already exist when this is called.
        PushAgent.getInstance(MyApplication.getInstance()).onAppStart();
        // The file provider authority is computed once and given to both the WeChat and QQ share
        // configs.
        final String authority = UmengFileProvider.getAuthority(MyApplication.getInstance());
        // 友盟社会化分享
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider(authority);
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider(authority);
    }

    /**
     * 注册设备标签
     */
    private static void registerDeviceChannel(Context context) {
    }
}
