/*
 * Plain serializable holder for one vehicle; every field except status is a String, including
 * times, limits and their type codes.
 */
package com.telvivo.base.lib.model.bean;

import com.telvivo.base.lib.model.BaseModel;

/**
 * 车辆信息
 */
public class CarVo implements BaseModel {


    public String accountId;
    public String appId;
    public String brandId;
    public String id;

    public String carModelId;
    public String vin;
    /**
     * 品牌名称
     */
    public String brandName;
    public String seriesImg;
    public String brandImg;
    public String createTime;
    public String modelId;
    public String num;
    public String abbr;
    //车牌号
    public String plateNo;
    public String seriesAbbr;
    public String vinChargeTime;

    public String compatibleVersion;
    //要求充电的时间类型 1小时  2分钟
    public String vinChargeTimeType;
    public String voltageAuxiliary;
    public String vinChargeLimit;
    //车辆状态
    public int status;
    //要求充电的剩余电量类型 1剩余电量（百分比）  2剩余电量（容量）
    public String vinChargeLimitType;
    //车辆归属
    public String company;
    //车辆用途
    public String purpose;

    public String org;
}
