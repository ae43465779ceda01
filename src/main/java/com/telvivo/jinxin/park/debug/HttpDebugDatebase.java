/*
 * Keeps the debug server URLs: a set of known URLs plus the current one, persisted as JSON through
 * AccountUtil and loaded by initData. saveData, addNewHttp, removeHttp and clearAllHttp each
 * return early unless initData was given true, and F.BASE_URL is replaced only in that mode.
 * getDatas and getHttpInfoArr hand copies of the set to the dialogs.
 */
package com.telvivo.jinxin.park.debug;

import android.text.TextUtils;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.jinxin.park.utils.AccountUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HttpDebugDatebase {

    private static boolean isDebug;
    private static HttpDebugJson httpJson = new HttpDebugJson();
    /**
     * Known URLs with duplicates collapsed; iteration follows HashSet order, not insertion order.
     */
    private static Set<String> sets = new HashSet<>();

    public static void initData(Boolean isOpen) {
        isDebug = isOpen;
        sets.clear();
        String json = AccountUtil.getInstance().getDebugHttpInfo();
        if (!TextUtils.isEmpty(json)) {
            httpJson = Gsons.get().fromJson(json, HttpDebugJson.class);
        }
        // When nothing is stored, httpJson keeps whatever earlier calls left in it; a null from
        // Gson is replaced here, so httpJson is never null afterwards.
        if (httpJson == null) {
            httpJson = new HttpDebugJson();
        }
        String httpUrl = httpJson.url;
        // In debug mode the two values sync one way or the other: an empty saved URL takes the
        // current F.BASE_URL, and a saved one overrides it.
        if (isDebug) {
            if (TextUtils.isEmpty(httpUrl)) {
                httpJson.url = F.BASE_URL;
            } else {
                F.BASE_URL = httpUrl;
            }
        }
        if (httpJson.rulList == null) {
            httpJson.rulList = new ArrayList<>();
        }
        for (String s : httpJson.rulList) {
            sets.add(s);
        }
        sets.add("http://192.168.0.222:80");
    }

    public static void saveData() {
        if (!isDebug) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (String s : sets) {
            list.add(s);
        }
        // An empty set is not written, so the stored list keeps its last value; clearAllHttp
        // writes its own empty JSON instead.
        if (list.size() == 0) {
            return;
        }
        httpJson.rulList.clear();
        httpJson.rulList.addAll(list);
        String json = Gsons.get().toJson(httpJson);
        AccountUtil.getInstance().setDebugHttpInfo(json);
    }

    public static List<String> getDatas() {
        List<String> list = new ArrayList<>();
        for (String s : sets) {
            list.add(s);
        }
        return list;
    }

    public static String[] getHttpInfoArr() {
        List<String> datas = getDatas();
        String[] arrays = datas.toArray(new String[datas.size()]);
        return arrays;
    }

    public static void addNewHttp(String url) {
        if (!isDebug) {
            return;
        }
        if (sets.contains(url)) {
            return;
        }
        sets.add(url);
        saveData();
    }

    /**
     * httpJson.url changes in memory. In debug mode the URL also becomes F.BASE_URL, is added to
     * the set if new, and is stored.
     */
    public static boolean updateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        httpJson.url = url;
        if (isDebug) {
            F.BASE_URL = url;
        }
        addNewHttp(url);
        // addNewHttp saves only when the URL is new; this extra save stores the changed
        // httpJson.url when the URL was already known.
        saveData();
        return true;
    }

    public static void removeHttp(String url) {
        if (!isDebug) {
            return;
        }
        sets.remove(url);
        saveData();
    }

    public static void clearAllHttp() {
        if (!isDebug) {
            return;
        }
        httpJson.url = "";
        sets.clear();
        httpJson.rulList.clear();
        AccountUtil.getInstance().setDebugHttpInfo(Gsons.get().toJson(httpJson));
    }

    /**
     * Reads F.BASE_URL, not httpJson.url, so outside debug mode it still shows the old URL after
     * updateUrl.
     */
    public static String getHttpInfo() {
        String httpInfo = "当前域名：" + F.BASE_URL;
        return httpInfo;
    }
}
