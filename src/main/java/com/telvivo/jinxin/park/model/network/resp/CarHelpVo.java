/*
 * One car entry in a help-pay list; deleteTime is typed Object, so check its runtime type before
 * use.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class CarHelpVo implements BaseModel {
    public int id;
    public String num;
    public int type;//类型 1：车辆 2：无牌车辆
    public String creatorPhone;
    public int creatorId;
    public String createTime;
    public int isDelete;
    public Object deleteTime;
    public int clientRecordId;
    public String helpPayDate;
}
