/*
 * Holds one parking bill: plate, park name, entry time, park time and several cost figures, all as
 * Strings, so any arithmetic on them needs parsing first.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class HKCarBillVo implements BaseModel {

    public String totalCost;
    public String deduceCost;
    public String parkTime;
    public String enterTime;
    public String plateNo;
    public String vehiclePicUri;
    public String delayTime;
    public String paidCost;
    public String billSyscode;
    public int parkRecordId;
    public String parkName;
    public String supposeCost;
    public String calcType;

}
