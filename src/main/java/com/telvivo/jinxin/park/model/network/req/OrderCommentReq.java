/*
 * Plain data holder for reviewing an order; rate is a float, so fractional ratings fit.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class OrderCommentReq implements BaseModel {

    public String content;
    public int orderId;
    public int isAnonymous;
    public String picture;
    public float rate;
}
