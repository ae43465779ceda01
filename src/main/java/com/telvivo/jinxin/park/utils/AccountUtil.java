/*
 * Holds the signed-in account state and many app settings as one process-wide instance. Most
 * getters and setters read or write a single preferences key through PreferencesUtils, using the
 * Context given to setContext, so setContext has to run before any other call. Only the login
 * token and user info are also kept in memory. Carts, search history, locations and the user are
 * stored as JSON through Gson and parsed back on each read. clearUserCache resets the
 * login-related keys, and sendTokenInvalidBroadcast opens a logout screen at most once per
 * 1.8-second window.
 */
package com.telvivo.jinxin.park.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvivo.base.lib.model.bean.AMapLocationVo;
import com.telvivo.base.lib.model.bean.CarVo;
import com.telvivo.base.lib.model.bean.SupplyCartBean;
import com.telvivo.base.lib.utils.GsonUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.PreferencesUtils;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AccountUtil {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads; the Timer thread in PushTokenService is one such caller.
     */
    private static volatile AccountUtil instance;
    /**
     * In-memory copy of the login token; getToken reloads it from preferences only while it is
     * empty.
     */
    private String mToken;
    private UserInfoVo mUserInfo;

    /**
     * Context used for every preference read and write and for starting the logout activity; the
     * singleton holds it until it is replaced.
     */
    private Context context;

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    private AccountUtil() {
    }

    public static AccountUtil getInstance() {
        if (instance == null) {
            synchronized (AccountUtil.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two instances.
                if (instance == null) {
                    instance = new AccountUtil();
                }
            }
        }
        return instance;
    }

    public boolean hasLogin() {
        // True for any non-empty token, including the literal "noToken" that PushTokenService
        // treats as not logged in.
        return !TextUtils.isEmpty(getToken());
    }

    public String getAccount() {
        return PreferencesUtils.getString(getContext(), "key_account");
    }

    public void setAccount(String account) {
        PreferencesUtils.putString(getContext(), "key_account", account);
    }

    public String getToken() {
        // An empty token is never cached. After clearUserCache stores "", every call reads
        // preferences again; once a real token is saved, it is served from memory.
        if (TextUtils.isEmpty(mToken)) {
            mToken = PreferencesUtils.getString(getContext(), "token");
        }
        return mToken;
    }

    public void setToken(String token) {
        // Memory and preferences are updated together so getToken returns what was last saved.
        mToken = token;
        PreferencesUtils.putString(getContext(), "token", mToken);
    }

    public void setUserInfo(UserInfoVo userInfoVo) {
        mUserInfo = userInfoVo;
        PreferencesUtils.putString(getContext(), "KEY_USER_INFO", Gsons.get().toJson(userInfoVo));
    }

    //----------------------------------------------------------------------------------------------
    //推送token start
    //----------------------------------------------------------------------------------------------
    public String getPushToken() {
        return PreferencesUtils.getString(getContext(), "key_push_token");
    }

    public void setPushToken(String pushToken) {
        PreferencesUtils.putString(getContext(), "key_push_token", pushToken);
    }

    public int getPushTokenType() {
        // Defaults to 1 when no type has been saved.
        return PreferencesUtils.getInt(getContext(), "key_push_token_type", 1);
    }

    public void setPushTokenType(int pushTokenType) {
        PreferencesUtils.putInt(getContext(), "key_push_token_type", pushTokenType);
    }

    public boolean isPushTokenUpdate() {
        // Defaults to false, so on a fresh install, or after clearUserCache, PushTokenService will
        // upload the token.
        return PreferencesUtils.getBoolean(getContext(), "key_push_token_has_update", false);
    }

    public void setPushTokenHasUpdate(boolean hasUpdate) {
        PreferencesUtils.putBoolean(getContext(), "key_push_token_has_update", hasUpdate);
    }

    //----------------------------------------------------------------------------------------------
    //推送token end
    //----------------------------------------------------------------------------------------------

    /**
     * 是否第一次运行
     *
     * @return
     */
    public boolean isFirstRun() {
        // Defaults to true until setFirstRun(false) is saved.
        return PreferencesUtils.getBoolean(getContext(), "KEY_FIRST_RUN", true);
    }

    public void setFirstRun(boolean isFirstRun) {
        PreferencesUtils.putBoolean(getContext(), "KEY_FIRST_RUN", isFirstRun);
    }

    /**
     * 本地语言
     */
    public String getLocalLanguageKey() {
        return PreferencesUtils.getString(getContext(), "key_language_local");
    }

    /**
     * 本地语言，未设置时默认 en
     */
    public String getLocalLanguageKey_DefaultEn() {
        String languageKey = getLocalLanguageKey();
        if (TextUtils.isEmpty(languageKey)) {
            languageKey = "en";
        }
        return languageKey;
    }

    /**
     * 本地语言
     */
    public void setLocalLanguageKey(String languageKey) {
        PreferencesUtils.putString(getContext(), "key_language_local", languageKey);
    }

    /**
     * 是否为购买配件模式
     */
    public boolean isModeSupplyBuy() {
        return PreferencesUtils.getBoolean(getContext(), "key_supply_order_buy", false);
    }

    /**
     * 是否为购买配件模式
     */
    public void setModeSupplyBuy(boolean supplyOrderBuy) {
        PreferencesUtils.putBoolean(getContext(), "key_supply_order_buy", supplyOrderBuy);
    }

    public void setSupplyCartList(List<SupplyCartBean> mSupplyCartList) {
        // A null or empty list is stored as "", which getSupplyCartList turns back into null.
        // Saving an empty cart therefore reads back as null, not as an empty list.
        if (mSupplyCartList == null || mSupplyCartList.size() == 0) {
            PreferencesUtils.putString(getContext(), "key_supply_order_cart_list", "");
        } else {
            // The TypeToken keeps the List<SupplyCartBean> element type, so Gson writes and reads
            // the same shape in both directions.
            Type type = new TypeToken<List<SupplyCartBean>>() {
            }.getType();
            PreferencesUtils.putString(getContext(), "key_supply_order_cart_list", Gsons.get().toJson(mSupplyCartList, type));
        }
    }

    public List<SupplyCartBean> getSupplyCartList() {
        Type type = new TypeToken<List<SupplyCartBean>>() {
        }.getType();
        String json = PreferencesUtils.getString(getContext(), "key_supply_order_cart_list");
        return TextUtils.isEmpty(json) ? null : Gsons.get().fromJson(json, type);
    }

    //----------------------------------------------------------------------------------------------
    //搜索筛选缓存 start
    //----------------------------------------------------------------------------------------------
    public String getSmartFilterJson() {
        return PreferencesUtils.getString(getContext(), "KEY_SMART_FILTER_JSON");
    }

    public void setSmartFilterJson(String smartFilterJson) {
        PreferencesUtils.putString(getContext(), "KEY_SMART_FILTER_JSON", smartFilterJson);
    }

    // 搜索记录按搜索类型分别保存，类型 1~8 各用一个 key，其余类型共用默认 key
    public String getSearchRecordJson(int searchType) {
        // Example: searchType 3 reads KEY_SEARCH_RECORD_3_JSON, while 0, 9 and -1 all share
        // KEY_SEARCH_RECORD_JSON. setSearchRecordJson uses the same mapping, so a read and a write
        // for the same type always hit the same key.
        String searchJson = "";
        if (searchType == 1) {
            searchJson = PreferencesUtils.getString(getContext(), "KEY_SEARCH_RECORD_1_JSON");
        } else if (searchType == 2) {
            searchJson = PreferencesUtils.getString(getContext(), "KEY_SEARCH_RECORD_2_JSON");
        } else if (searchType == 3) {
            searchJson = PreferencesUtils.getString(getContext(), "KEY_SEARCH_RECORD_3_JSON");
        } else if (searchType == 4) {
            searchJson = PreferencesUtils.getString(getContext(), "KEY_SEARCH_RECORD_4_JSON");
        } else if (searchType == 5) {
            searchJson = PreferencesUtils.getString(getContext(), "KEY_SEARCH_RECORD_5_JSON");
        } else if (searchType == 6) {
            searchJson = PreferencesUtils.getString(getContext(), "KEY_SEARCH_RECORD_6_JSON");
        } else if (searchType == 7) {
            searchJson = PreferencesUtils.getString(getContext(), "KEY_SEARCH_RECORD_7_JSON");
        } else if (searchType == 8) {
            searchJson = PreferencesUtils.getString(getContext(), "KEY_SEARCH_RECORD_8_JSON");
        } else {
            searchJson = PreferencesUtils.getString(getContext(), "KEY_SEARCH_RECORD_JSON");
        }
        return searchJson;
    }


    public void setSearchRecordJson(int searchType, String json) {
        if (searchType == 1) {
            PreferencesUtils.putString(getContext(), "KEY_SEARCH_RECORD_1_JSON", json);
        } else if (searchType == 2) {
            PreferencesUtils.putString(getContext(), "KEY_SEARCH_RECORD_2_JSON", json);
        } else if (searchType == 3) {
            PreferencesUtils.putString(getContext(), "KEY_SEARCH_RECORD_3_JSON", json);
        } else if (searchType == 4) {
            PreferencesUtils.putString(getContext(), "KEY_SEARCH_RECORD_4_JSON", json);
        } else if (searchType == 5) {
            PreferencesUtils.putString(getContext(), "KEY_SEARCH_RECORD_5_JSON", json);
        } else if (searchType == 6) {
            PreferencesUtils.putString(getContext(), "KEY_SEARCH_RECORD_6_JSON", json);
        } else if (searchType == 7) {
            PreferencesUtils.putString(getContext(), "KEY_SEARCH_RECORD_7_JSON", json);
        } else if (searchType == 8) {
            PreferencesUtils.putString(getContext(), "KEY_SEARCH_RECORD_8_JSON", json);
        } else {
            PreferencesUtils.putString(getContext(), "KEY_SEARCH_RECORD_JSON", json);
        }
    }


    public List<String> getSearchRecordList(int searchType) {
        String recordJson = getSearchRecordJson(searchType);
        // With no saved history the result is null rather than an empty list, so callers must
        // check for null.
        if (TextUtils.isEmpty(recordJson)) {
            return null;
        }
        List<String> recordList = GsonUtil.getGson().fromJson(recordJson, new TypeToken<List<String>>() {
        }.getType());
        return recordList;
    }

    public void setSearchRecordList(int searchType, List<String> recordList) {
        setSearchRecordJson(searchType, GsonUtil.getGson().toJson(recordList));
    }

    //----------------------------------------------------------------------------------------------
    //搜索筛选缓存 end
    //----------------------------------------------------------------------------------------------

    /**
     * 协议用户是否同意？
     */
    public boolean isProtocolAgree() {
        return PreferencesUtils.getBoolean(getContext(), "key_protocol_agree", false);
    }

    /**
     * 协议用户是否同意？
     */
    public void setProtocolAgree(boolean agree) {
        PreferencesUtils.putBoolean(getContext(), "key_protocol_agree", agree);
    }

    //----------------------------------------------------------------------------------------------
    //地图定位存储相关 start
    //----------------------------------------------------------------------------------------------

    /**
     * 地图地理位置更新
     */
    public void setMapLocation(AMapLocationVo amapVo) {
        // A null location or one without a POI city is ignored, leaving the previously stored
        // location in place.
        if (amapVo == null) {
            return;
        }
        if (TextUtils.isEmpty(amapVo.poiCity)) {
            return;
        }
        PreferencesUtils.putString(getContext(), "KEY_MAP_LOCATION_INFO", Gsons.get().toJson(amapVo));
    }

    public AMapLocationVo getMapLocation() {
        // Never returns null: an empty store and JSON that parses to null both yield a fresh
        // AMapLocationVo.
        AMapLocationVo locationVo = new AMapLocationVo();
        String locationJson = PreferencesUtils.getString(getContext(), "KEY_MAP_LOCATION_INFO");
        if (!TextUtils.isEmpty(locationJson)) {
            locationVo = Gsons.get().fromJson(locationJson, AMapLocationVo.class);
        }
        if (locationVo == null) {
            return new AMapLocationVo();
        }
        return locationVo;
    }

    //----------------------------------------------------------------------------------------------
    //地图定位缓存 end
    //----------------------------------------------------------------------------------------------
    public void setCarDefault(CarVo carVo) {
        if (carVo == null) {
            // The car is stored under "key_map_location_info". Preference keys are compared
            // exactly, so this is a separate entry from the "KEY_MAP_LOCATION_INFO" used by
            // setMapLocation. A null car stores "", which makes getCarDefault return null.
            PreferencesUtils.putString(getContext(), "key_map_location_info", "");
        } else {
            PreferencesUtils.putString(getContext(), "key_map_location_info", Gsons.get().toJson(carVo));
        }
    }

    public CarVo getCarDefault() {
        String locationJson = PreferencesUtils.getString(getContext(), "key_map_location_info");
        if (!TextUtils.isEmpty(locationJson)) {
            return Gsons.get().fromJson(locationJson, CarVo.class);
        }
        return null;
    }

    public UserInfoVo getUserInfo() {
        // Stored JSON wins when present. If it is empty, whatever object is already held in memory
        // is returned, which may be null.
        String userJson = PreferencesUtils.getString(getContext(), "KEY_USER_INFO");
        if (!TextUtils.isEmpty(userJson)) {
            mUserInfo = Gsons.get().fromJson(userJson, UserInfoVo.class);
        }
        return mUserInfo;
    }

    /**
     * 调试使用，token信息
     */
    public String getDebugTokenInfo() {
        return PreferencesUtils.getString(getContext(), "KEY_DEBUG_TOKEN_INFO");
    }

    /**
     * 调试使用，token信息
     */
    public void setDebugTokenInfo(String tokenInfo) {
        PreferencesUtils.putString(getContext(), "KEY_DEBUG_TOKEN_INFO", tokenInfo);
    }

    /**
     * 调试使用，http请求信息
     */
    public String getDebugHttpInfo() {
        return PreferencesUtils.getString(getContext(), "KEY_DEBUG_HTTP_INFO");
    }

    /**
     * 调试使用，http请求信息
     */
    public void setDebugHttpInfo(String httpInfo) {
        PreferencesUtils.putString(getContext(), "KEY_DEBUG_HTTP_INFO", httpInfo);
    }

    //---------------------------------------------------------------------------------------------
    public void clearUserCache() {
        // Clears the user info, token, push-upload flag and default car. Clearing the flag makes
        // the next PushTokenService run upload the push token again. Search history, language and
        // the other settings are kept.
        setUserInfo(null);
        setToken("");
        setPushTokenHasUpdate(false);
        setCarDefault(null);
    }

    /**
     * token失效，通知主页logout
     */
    public long clickTimeMillis;

    public void sendTokenInvalidBroadcast() {
        // Example: the first call passes because clickTimeMillis starts at 0. A second call 1000
        // ms later returns at once, and a call 1800 ms or more after the last accepted one opens
        // the screen again.
        if (System.currentTimeMillis() - clickTimeMillis < 1800) {
            return;//出现token失效，1.8秒内只处理一次
        }
        clickTimeMillis = System.currentTimeMillis();

        Intent intent = new Intent();
        // The intent is implicit and goes to startActivity, not to a broadcast: an activity whose
        // intent filter declares this action and category is started.
        intent.setAction("action_logout_clppower");
        intent.addCategory("com.autowanbang.category.logout.clppower");
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity
        // context, which the stored context may be.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果已存在,移动到顶部
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of that activity is brought to the
        // top and receives the intent in onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
    }
}
