/*
 * Full detail of one business: location, contact, fees and hours as strings, plus its goods,
 * coupons and full-reduction offers as lists of GoodsVo, CouponVo and FullReduceVo.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class BusinessInfoVo implements BaseModel {
    public int id;
    public String address;
    public String name;
    public int firstCategoryId;
    public String firstCategoryName;
    public int pieceId;
    public String pieceName;
    public String consultPhone;
    public String logo;
    public String startPostFee;

    public String areaName;
    public int areaId;
    public String floor;
    public String platformPoint;
    public String indexPicture;
    /**
     * An int flag, like isInRoom below.
     */
    public int isReceiveReserve;
    public int isInRoom;//是否可以送到房 1是 2否

    //商家（4吃喝类,5维修类,6美业类）服务标签字段
    public int commentCnt;
    public String openDuration;
    public String postRange;
    public String postFee;
    public String introduction;
    public String personPrice;
    /**
     * Coordinates are doubles here, as in BusinessVo.
     */
    public double longitude;
    public double latitude;


    public int goodsCnt;

    //服务类型 1 标准外卖 2 到店点餐 3 产品设计 4 吃喝类 5 维修类 6 美业类 8 活动
    public int serviceType;
    /**
     * Kept as text, as are the fee and duration fields above.
     */
    public String predicateFoodDuration;
    public List<GoodsVo> goods;
    public List<CouponVo> coupon;
    public List<FullReduceVo> fullReduce;
}
