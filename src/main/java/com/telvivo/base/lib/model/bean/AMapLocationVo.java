/*
 * Holds a located city and its coordinates, pre-filled with HongKong defaults, and picks the city
 * label to show from the POI status and the city id.
 */
package com.telvivo.base.lib.model.bean;

import android.text.TextUtils;

import com.telvivo.base.lib.model.BaseModel;

/**
 * 高德地图定位对象
 */
public class AMapLocationVo implements BaseModel {
    private static final long serialVersionUID = -818298150422450699L;

    /**
     * poi搜索到的城市状态 -1 未定位； 0定位过程中；  1 已定位到城市
     **/
    public int poiCityStatus = -1;
    /**
     * poi搜索到的城市信息
     */
    public String poiCity = "HongKong";
    /**
     * poi搜索到的中心经度
     */
    public String lng = "114.174000";
    /**
     * poi搜索到的中心纬度
     */
    public String lat = "22.316800";
    /**
     * 定位到的城市名称
     */
    public String cityName = "HongKong";
    /**
     * 区域城市代码
     */
    public String cityId = "810100";
    /**
     * 城市中心点经度
     */
    public double cityLng = 114.174;
    /**
     * 城市中心点纬度
     */
    public double cityLat = 22.3168;

    /**
     * 定位的城市 ，状态展示
     */
    public String getCityTextShow() {
        // A POI-resolved city wins; otherwise a non-empty cityId shows cityName, so with the
        // default cityId the status placeholders only appear once cityId is emptied, e.g. status 0
        // with cityId "" gives "Positioning ".
        if (poiCityStatus == 1) {
            return poiCity;
        } else if (!TextUtils.isEmpty(cityId)) {
            return cityName;
        } else if (poiCityStatus == -1) {
            return "City";
        } else if (poiCityStatus == 0) {
            return "Positioning ";
        } else {
            return cityName;
        }
    }
}
