/*
 * Holds one leader's id, avatar, department id and name, phone and realName as public fields.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class LeaderVo implements BaseModel {

    public int id;
    public String avatar;
    public int departmentId;
    public String departmentName;
    public String phone;
    public String realName;

}
