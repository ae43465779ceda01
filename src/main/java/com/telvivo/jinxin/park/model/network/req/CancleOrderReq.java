/*
 * Plain data holder for cancelling an order or asking for a refund; orderListIds carries its ids
 * in one string.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class CancleOrderReq implements BaseModel {
    public int orderId;
    public String orderListIds;
    public int refundType;
    public String refundReason;
    public String refundPicture;
    public String refundRemark;
}
