package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class PayOrderReq implements BaseModel {
    public int orderId;
    public int payWay;
    public int type;
    /**
     * orderIds carries several orders as text, next to the single orderId.
     */
    public String orderIds;
    public String password;
    /**
     * The amount of a top-up that has no order of its own (an electricity meter's); sent only when set.
     */
    public String fee;
}
