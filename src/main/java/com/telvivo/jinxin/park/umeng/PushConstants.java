/*
 * Holds the fixed credentials and channel name read by the push and share setup: APP_KEY and
 * MESSAGE_SECRET feed both the ACCS client and UMConfigure, and the vendor keys are grouped by
 * phone maker.
 */
package com.telvivo.jinxin.park.umeng;

public class PushConstants {


    /**
     * 主APPKEY
     */
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";


    /**
     * 主MASER_SEVRET
     */
    public static final String APP_MASTER_SECRET = "YOUR_UMENG_APP_MASTER_SECRET";


    /**
     * 安卓自定义消息密文
     */
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    /**
     * 小米
     */
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";


    /**
     * 魅族
     */
    public static final String MEI_ZU_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY";


    /**
     * OPPO
     */
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";


    /**
     * Passed as the channel argument to UMConfigure.preInit and UMConfigure.init in PushHelper.
     */
    public static final String CHANNEL = "Umeng";

}
