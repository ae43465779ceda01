/*
 * Holds one parking record: carId, carNum, car and card types, price as text, start and end dates,
 * payer, pay time and way, status and location.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class MyParkRecordVo implements BaseModel {

    public int carId;
    public String price;
    public int isHelp;
    public String carNum;
    public int cardType;
    public String endDate;
    public String startDate;
    public int id;
    public int payUserId;
    public String payTime;
    public int carType;
    public String userAccount;
    public int payWay;
    public String createTime;
    public int status;
    public String location;// 所在位置

}
