package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class OrderSaleServiceVo implements BaseModel {

    public String consultPhone;
    /**
     * refundFee is a String like packageFee, so a refund of 6.50 shows as such; serviceFee is int.
     */
    public String refundFee;
    public int appealId;
    public int orderId;
    public int isAppeal;
    public String refundRemark;
    public String createTime;
    public int refundType;
    public String refundNo;
    public int aftersaleStatus;
    public int afterSaleId;
    public String refundPicture;
    public int serviceFee;
    public String refundReason;

    public String refundOuterNo;
    public String serviceNumber;
    public String packageFee;
    /**
     * orderListId is a String while orderId is an int.
     */
    public String orderListId;

    //下面是组合字段 GoodSubVo
    public List<GoodSubVo> goodsList;

}
