/*
 * Summarises one order for lists: business, order id and type, status and aftersale flags,
 * actualFee as text, pickCode, and its goods as GoodSubVo items.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class OrderVo implements BaseModel {

    public int businessId;
    public int isAftersale;
    public int aftersaleStatus;
    public String actualFee;
    public int orderId;
    public int isSeckill;
    public int orderStatus;
    public int orderType;
    public String businessName;
    public String pickCode;

    public String predicateFoodDuration;

    //下面是组合字段
    public List<GoodSubVo> goodsList;
}
