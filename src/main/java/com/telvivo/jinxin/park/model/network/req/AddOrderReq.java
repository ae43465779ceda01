/*
 * Carries the fields of an order-creation request as public, mutable fields with no logic of its
 * own.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class AddOrderReq implements BaseModel {
    public int receiveId;
    /**
     * Preset to 2, as tableware is preset to 1; fields with no initializer start at 0 or null.
     */
    public int orderType=2;
    public int businessId;
    public String remark;
    public int tableware=1;
    public int userCouponId;
    public String goodsJson;
    public int businessJoinFullreduceId;
    public int isSeckill;//是否为秒杀
    public int businessJoinSeckillId;
    public int seckillId;
    public String goodsCartIds;
    public int businessJoinSeckillGoodsId;
}
