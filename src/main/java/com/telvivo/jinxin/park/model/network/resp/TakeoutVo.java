/*
 * Describes one takeout shop as listed in TakeoutRespVo. Rating, monthly sales, fees, distance and
 * coordinates are all kept as strings, and it nests lists of goods, coupons and full-reduction
 * offers.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class TakeoutVo implements BaseModel
{
    public int id;
    public String name;
    public String logo;
    public String star;
    public int serviceType; // 服务类型（1起送｜2商家配送｜3平台配送）
    public String monthSale;
    public String postFee;
    public String startPostFee;
    public String distance; //单位：米
    public String latitude;
    public String longitude;
    public List<GoodsVo> goods;
    public List<CouponVo> coupon;
    public List<FullReduceVo> fullReduce;
}
