/*
 * Reply to a card order: id, order number, price as text and an isReCharge flag.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class CardOrderVo implements BaseModel {
    public int orderId;
    public String orderNo;
    public String price;
    public int isReCharge;
}
