/*
 * Declares constants shared across the app: storage paths built from the external-storage
 * directories, string keys, and grouped integer and string codes for payment types, activity
 * request codes and language tags. Interface fields are implicitly public static final. The path
 * values are computed once, when the interface is first initialized, so they reflect the storage
 * locations at that moment. The nested interfaces form separate namespaces, so equal values in
 * different groups do not clash.
 */
package com.telvivo.base.lib;

import android.os.Environment;

import java.io.File;

public interface Keys {


    /**
     * Adding a File to a String uses File.toString(), giving an absolute path that ends with the
     * separator. Later paths append to it directly.
     */
    String STORAGE_HOME_PATH = Environment.getExternalStorageDirectory() + File.separator;

    String STORAGE_DOWNLOADS_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;

    String APP_NAME = "BeautyLady";

    /**
     * No separator is added after APP_NAME, so this path has no trailing slash, unlike the
     * download root and ERROR_LOG_PATH.
     */
    String APP_CACHE_PATH = STORAGE_DOWNLOADS_PATH + APP_NAME;

    /**
     * 日志路径
     */
    String ERROR_LOG_PATH = STORAGE_HOME_PATH + APP_NAME + File.separator + "crash" + File.separator;

    //图片缓存放置路径
    String IMAGE_LOADER_CACHE_PATH = APP_NAME + File.separator + "imgCache";
    /**
     * This path sits under the public Downloads directory, while IMAGE_LOADER_CACHE_PATH above is
     * relative, so the two image locations differ.
     */
    String MY_IMAGE_LOADER_PATH = STORAGE_DOWNLOADS_PATH + APP_NAME + File.separator + "image";


    String KEY_FIRST_RUN = "KEY_FIRST_RUN";

    String KEY_TOKEN = "token";

    String KEY_CHECK_MESSAGE_LOCATION = "key_check_message_location";
    String KEY_PROTOCOL_AGREE = "key_protocol_agree";
    String KEY_MAP_LOCATION_INFO = "KEY_MAP_LOCATION_INFO";
    /**
     * The value matches KEY_MAP_LOCATION_INFO except for case. Key strings are compared exactly,
     * so the two stay separate entries.
     */
    String KEY_CAR_DEFAULT_INFO = "key_map_location_info";
    String KEY_USER_INFO = "KEY_USER_INFO";
    String KEY_ACCOUNT = "key_account";
    String KEY_PREF_MASTER_DEVICE_MAC = "KEY_PREF_MASTER_DEVICE_MAC";
    String KEY_DEBUG_HTTP_INFO = "KEY_DEBUG_HTTP_INFO";//是否开启调试模式
    String KEY_DEBUG_TOKEN_INFO = "KEY_DEBUG_TOKEN_INFO";//是否开启调试模式
    String KEY_LANGUAGE_LOCAL = "key_language_local";//语言

    String KEY_SUPPLY_ORDER_CART_LIST = "key_supply_order_cart_list";//下单购物车
    String KEY_UPDATE_ORDER_CART_LIST = "key_update_order_cart_list";//下单购物车
    String KEY_SUPPLY_ORDER_BUY = "key_supply_order_buy";//直接购买


    String KEY_PUSH_TOKEN = "key_push_token";
    String KEY_PUSH_TOKEN_HAS_UPDATE = "key_push_token_has_update";
    String KEY_PUSH_TOKEN_TYPE = "key_push_token_type";

    //环信
    String KEY_EASE_MOB_HX_USERS_JSON = "KEY_EASE_MOB_HX_USERS_JSON";

    //本地搜索记录 string
    String KEY_SEARCH_RECORD_JSON = "KEY_SEARCH_RECORD_JSON";
    /**
     * The eight numbered keys plus the unnumbered one above give nine separate entries.
     */
    String KEY_SEARCH_RECORD_1_JSON = "KEY_SEARCH_RECORD_1_JSON";
    String KEY_SEARCH_RECORD_2_JSON = "KEY_SEARCH_RECORD_2_JSON";
    String KEY_SEARCH_RECORD_3_JSON = "KEY_SEARCH_RECORD_3_JSON";
    String KEY_SEARCH_RECORD_4_JSON = "KEY_SEARCH_RECORD_4_JSON";
    String KEY_SEARCH_RECORD_5_JSON = "KEY_SEARCH_RECORD_5_JSON";
    String KEY_SEARCH_RECORD_6_JSON = "KEY_SEARCH_RECORD_6_JSON";
    String KEY_SEARCH_RECORD_7_JSON = "KEY_SEARCH_RECORD_7_JSON";
    String KEY_SEARCH_RECORD_8_JSON = "KEY_SEARCH_RECORD_8_JSON";


    String KEY_SMART_FILTER_JSON = "KEY_SMART_FILTER_JSON";

    public interface ParamKey {
        String KEY_FLAG = "key_flag";
        String KEY_WARN = "key_warn";
        String KEY_TIME = "key_time";
        String KEY_PHONE = "key_phone";
        String KEY_TITLE = "key_title";
        String KEY_INFO = "key_info";
        String KEY_CONTENT = "KEY_CONTENT";
        String KEY_BEAN = "KEY_BEAN";
        String KEY_PAYWAY = "KEY_PAYWAY";
        String KEY_ORDER_BEAN = "KEY_ORDER_BEAN";
        String KEY_REQUEST = "KEY_REQUEST";
        String KEY_URL = "key_url";
        String KEY_PWD = "key_password";
        String KEY_TYPE = "key_type";
        /**
         * This has the same text as the outer KEY_PROTOCOL_AGREE, so either constant reaches the
         * same entry.
         */
        String KEY_PROTOCOL_AGREE = "key_protocol_agree";
        String KEY_MESSAGE_ID = "key_message_id";
        String KEY_PERFECT_PERSON_INFO = "KEY_PERFECT_PERSON_INFO";
        String KEY_CUSTOM_UMENG_MESSAGE = "key_custom_umeng_message";
        String KEY_NAME = "key_name";
        String KEY_ID = "key_id";
        /**
         * Unlike the outer KEY_TOKEN ("token"), this one is "key_token", so the two name different
         * entries.
         */
        String KEY_TOKEN = "key_token";
    }


    String PARM_KEY_VERSION = "version";//版本号
    String PARM_KEY_CHANNEL = "channel_app";//app渠道
    String PARM_KEY_DEVICE_ID = "device_id";//手机唯一标识
    String PARM_KEY_SIGNATURE = "signature";

    //支付类型
    public interface PayType {
        int KEY_PAY_HELP = 1;//帮顶付款
        int KEY_PAY_I_CAN = 2;//Icando付款
        int KEY_PAY_EC = 3;//美南付款
        int KEY_PAY_ARTICLE_TOUR = 4;//游记
    }

    //支付类型
    public interface PayOrderKey {
        /**
         * This group repeats PayType's first three codes with the same values but has no 4.
         */
        int KEY_PAY_HELP = 1;//帮顶付款
        int KEY_PAY_I_CAN = 2;//Icando付款
        int KEY_PAY_EC = 3;//美南付款
    }

    public interface RequestCode {
        int REQUESTCODE_CAPTURE_PHOTO = 1;//照相
        int REQUESTCODE_CROP_IMG = 2;//裁剪图片
        int REQUESTCODE_PERMISSION_CODE_TAKE_PHOTO = 3;//请求获得权限标识
        int REQUESTCODE_PERMISSION_UMENG_SHARE = 4;//请求获得友盟权限标识
    }

    public interface LanguageKey {
        /**
         * Tags mix language-only forms ("en", "zh") with the language_region form "zh_HK", using
         * the underscore layout of java.util.Locale.toString().
         */
        String TRADITIONAL_CHINESE = "zh_HK";//繁体
        String ENGLISH = "en";//英文
        String SIMPLIFIED_CHINESE = "zh";//简体
    }

}
