/*
 * Plain data holder for one building record; startPayTime and createTime are kept as raw strings.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class BuildVo implements BaseModel {
    public int buildingId;
    public String name;
    public int type;//1：商用 2：住宅,
    public String owner;
    public String phone;
    public String startPayTime;
    public String createTime;
}
