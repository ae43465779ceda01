/*
 * Reply to order creation, giving the new order's id, number and price as text.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class AddOrderResp implements BaseModel {
    public int orderId;
    public String orderNo;
    public String price;
}
