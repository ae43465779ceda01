/*
 * One goods line in an order, with its orderListId, amount and a float singlePrice.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class GoodSubVo implements BaseModel {
    public int amount;
    public int goodsId;
    public String goodsName;
    public int orderListId;
    public String goodsIndexImage;
    public float singlePrice;
    public int isSeckill;
}
