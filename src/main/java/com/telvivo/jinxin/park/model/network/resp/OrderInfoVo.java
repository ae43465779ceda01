/*
 * Holds the full detail of one order: ids, status and aftersale flags, a fee breakdown, delivery
 * and pick-up details, rider and contact phones, and the ordered goods as GoodSubVo items.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class OrderInfoVo implements BaseModel {

    public int businessId;
    public int orderId;
    public int receiveId;
    /**
     * The fee fields here are Strings, so totals must be parsed before any arithmetic, and an
     * unset value is null rather than 0.
     */
    public String actualFee;
    public String afterSaleValidTimes;
    public int aftersaleStatus;
    public String appealTimes;
    /**
     * arriveTime is declared Object, unlike the String time fields, so its runtime type must be
     * checked before use.
     */
    public Object arriveTime;
    public String autoCommentTimes;
    public String consultPhone;
    public String couponFee;
    public String createTime;
    public String discountFee;
    public String evaluateTime;
    public String fullFee;
    public int isAftersale;
    public int isAppeal;
    public int isSeckill;
    public String longitude;
    public String orderNo;
    public int orderStatus;
    public int orderType;
    public String packageFee;
    public String pickAddress;
    public String businessName;
    public int saleServiceId;
    public String score;
    public int tableware;
    public String sendTime;
    public String riderName;
    public String postFee;
    public String fullReduceFee;
    public String platformPhone;
    public String receiveAddress;
    public String pickCode;
    public String remark;

    public String riderPhone;
    //配送中，配送距离和时间
    public String predicatePickTime;
    // 自取配置时间
    public String pickTime;
    public String predicateGetTime;
    public String pickFee;


    //下面是组合字段 GoodSubVo
    public List<GoodSubVo> goodsList;

}
