/*
 * Starts navigation to a latitude and longitude by sending an intent to the first installed maps
 * app. Apps are tried in a fixed order: Google Maps, then Amap, then Baidu Maps. A toast is shown
 * when none of them is installed. Each app gets its own URI scheme built with String.format, and
 * exceptions from building or launching it are caught and printed.
 */
package com.telvivo.jinxin.park.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telvivo.base.lib.utils.Msgs;

import java.net.URISyntaxException;

public class NaviUtils {
    /**
     * Private constructor, since the class is used only through static methods.
     */
    private NaviUtils() {
    }

    /**
     * 导航
     * lat, lng,              要导航的目的地
     *
     * @param ctx
     */
    public static void navi(Context ctx, double toLat, double toLng, String title) {

        // Each app is detected by package name. The title is used only by the Amap branch.
        if (isAvilible(ctx, "com.google.android.apps.maps")) { // 优先 google地图
            naviGoogle(ctx, toLat, toLng);
        } else if (isAvilible(ctx, "com.autonavi.minimap")) { // 高德地图
            naviAmap(ctx, toLat, toLng, title);
        } else if (isAvilible(ctx, "com.baidu.BaiduMap")) { // 百度地图
            naviBaidu(ctx, toLat, toLng);
        } else {
            Msgs.shortToast(ctx, "You have not yet installed the navigation software");
        }
    }


    /**
     * 谷歌地图导航
     *
     * @param ctx
     * @param toLat
     * @param toLng
     */
    private static void naviGoogle(Context ctx, double toLat, double toLng) {

        try {
            // %s on a double uses its string form, e.g. 31.23 and 121.47 give
            // "google.navigation:q=31.23,121.47".
            String uriStr = String.format("google.navigation:q=%s,%s", toLat, toLng);
            Uri mUri = Uri.parse(uriStr);

            Intent $Intent = new Intent(Intent.ACTION_VIEW, mUri);
            // Setting the package makes the intent resolve only to Google Maps, with no chooser.
            $Intent.setPackage("com.google.android.apps.maps");
            ctx.startActivity($Intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 高德地图导航，
     * name 显示目的地名
     *
     * @param ctx
     * @param toLat
     * @param toLon
     * @param name
     */
    private static void naviAmap(Context ctx, double toLat, double toLon, String name) {
        // 目的地名需编码，避免其内容改写导航 URI
        String uriString = String.format("androidamap://navi?lat=%s&lon=%s&poiname=%s",
                toLat, toLon, Uri.encode(name));

        try {
            // parseUri with flags 0 turns a plain URI into an ACTION_VIEW intent with that URI as
            // its data.
            Intent intent = Intent.parseUri(uriString, 0);
            ctx.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }


    /**
     * 百度地图导航,
     * coord_type=gcj02      国内的加密纬度经度坐标
     *
     * @param ctx
     * @param toLat
     * @param toLng
     */
    private static void naviBaidu(Context ctx, double toLat, double toLng) {
        // Coordinates are declared as gcj02, so callers must pass latitude and longitude in that
        // system.
        String uriStr = String.format(
                "baidumap://map/navi?location=%s,%s&coord_type=gcj02&src=andr.example.app",
                toLat, toLng);
        try {
            ctx.startActivity(Intent.parseUri(uriStr, 0));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }


    private static boolean isAvilible(Context ctx, String pkg) {
        return isAppInstalled(ctx, pkg);
    }


    private static boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo = null;
        // Null or empty names skip the lookup and give false. A NameNotFoundException also gives
        // false.
        if (!(packagename == null || packagename.isEmpty())) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                packageInfo = null;
            }
        }
        if (packageInfo == null) {
            return false;
        }
        return true;
    }
}
