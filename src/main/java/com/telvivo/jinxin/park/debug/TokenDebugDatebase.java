/*
 * Keeps saved account tokens keyed by the token string, each with the user details shown in the
 * debug menu, persisted as a JSON array through AccountUtil. initData reloads the map and sets the
 * debug flag; saveData, addNewToken and removeToken do nothing unless that flag is true.
 * updateToken sets the account token even outside debug mode.
 */
package com.telvivo.jinxin.park.debug;

import android.text.TextUtils;

import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.jinxin.park.model.network.resp.UserInfoVo;
import com.telvivo.jinxin.park.utils.AccountUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TokenDebugDatebase {

    private static boolean isDebug;
    /**
     * Keyed by the token itself, so each token appears once; getDatas returns the values in
     * HashMap order.
     */
    private static Map<String, TokenDebugJson> maps = new HashMap<>();

    public static void initData(Boolean isOpen) {
        isDebug = isOpen;
        maps.clear();
        String json = AccountUtil.getInstance().getDebugTokenInfo();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Type type = new TypeToken<List<TokenDebugJson>>() {
        }.getType();
        List<TokenDebugJson> lists = Gsons.get().fromJson(json, type);
        if (lists == null) {
            return;
        }
        for (TokenDebugJson js : lists) {
            // A later entry with the same token replaces an earlier one.
            maps.put(js.token, js);
        }
    }

    /**
     * With no entries the stored JSON is cleared, so the next initData loads no entries.
     */
    public static void saveData() {
        if (!isDebug) {
            return;
        }
        List<TokenDebugJson> list = new ArrayList<>();
        for (TokenDebugJson js : maps.values()) {
            list.add(js);
        }
        if (list.size() == 0) {
            AccountUtil.getInstance().setDebugTokenInfo("");
            return;
        }
        Type type = new TypeToken<List<TokenDebugJson>>() {
        }.getType();
        String json = Gsons.get().toJson(list, type);
        AccountUtil.getInstance().setDebugTokenInfo(json);
    }

    public static List<TokenDebugJson> getDatas() {
        List<TokenDebugJson> list = new ArrayList<>();
        for (TokenDebugJson js : maps.values()) {
            list.add(js);
        }
        return list;
    }

    public static String[] getTokenInfoArr(List<TokenDebugJson> datas) {
        List<String> list = new ArrayList<>();
        for (TokenDebugJson data : datas) {
            list.add(getTokenInfo(data.token));
        }
        return list.toArray(new String[list.size()]);
    }

    public static void addNewToken(String token, UserInfoVo bean) {
        if (!isDebug) {
            return;
        }
        if (maps.containsKey(token)) {
            return;
        }
        TokenDebugJson json = new TokenDebugJson();
        json.token = token;
        json.username = bean.nickname;
        json.telephone = bean.phone;
        // roleTypeName is filled from companyName, so the label's third detail is the company
        // name.
        json.roleTypeName = bean.companyName;
        maps.put(token, json);
        saveData();
    }

    public static boolean updateToken(String token) {
        // Only the length is checked: any 30-character string is accepted, and any other length
        // changes nothing.
        if (token.length() != 30) {
            return false;
        }
        AccountUtil.getInstance().setToken(token);
        // Once it is the account token, it is taken out of the saved list, in debug mode only.
        removeToken(token);
        return true;
    }

    public static void removeToken(String token) {
        if (!isDebug) {
            return;
        }
        maps.remove(token);
        saveData();
    }

    public static String getTokenInfo(String token) {
        TokenDebugJson json = maps.get(token);
        // An unknown token gives a two-line label with the raw token. A known one gives phone;
        // nickname; company; Token: value, ending in a newline.
        if (json == null) {
            String strToken = "现有的Token:\n" + token;
            return strToken;
        }
        String strToken = "账户：" + json.telephone +
                "；" + json.username + "；" + json.roleTypeName + "；Token: " + token + "\n";
        return strToken;
    }
}
