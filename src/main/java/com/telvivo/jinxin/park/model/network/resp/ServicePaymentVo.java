/*
 * Holds one service payment entry: room building, payer, pay type and way, fee as text, year and
 * monthRange, expected, last and actual pay times, and isPay and status flags.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class ServicePaymentVo implements BaseModel {

    public String monthRange;
    public int roomBuildingId;
    public int payType;
    public int payWay;
    public int payerType;
    public String createTime;
    public String lastPayTime;
    public String roomBuildingIdName;
    public String expectPayTime;
    public int payerId;
    public String payTime;
    public String year;
    public String fee;
    public int isPay;
    public int id;
    public int type;
    public String payerName;
    public int status;
    public String roomBuildingName;

}
