/*
 * One department of a company with its leader id and member count.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class DepartmentVo implements BaseModel {
    public int id;
    public String name;
    public int companyId;
    public int leaderId;
    public String createTime;
    public int memberCnt;
}
