/*
 * Plain data holder for a car card charge request; fee and endDate go as strings, and payWay is an
 * int code.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class CarCardChargeReq implements BaseModel {
    public int recordId;//记录id
    public String carId;
    public int cardId;
    public int type;//1：车卡到期  2：七日权益到期
    public String fee;
    public String endDate;
    public int payWay;
}
