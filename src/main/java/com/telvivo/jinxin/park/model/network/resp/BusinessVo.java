/*
 * List-level summary of a business; it holds a subset of the BusinessInfoVo fields plus the
 * isSeckill and isCoupon flags and categoryName.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class BusinessVo implements BaseModel {
    public int id;
    public String name;
    public String address;
    public String floor;
    public double longitude;
    public double latitude;
    public String indexPicture;
    public String logo;
    public String consultPhone;
    public String personPrice;
    public String openDuration;
    public String platformPoint;

    public String categoryName;
    public int serviceType;
    /**
     * Int flags, like isSeckill in AddOrderReq.
     */
    public int isSeckill;
    public int isCoupon;
    public int isReceiveReserve;
}
