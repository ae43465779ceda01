/*
 * Authentication record of a user at a company, as returned by the server; it has every field of
 * CompanyAuthReq plus status, names, reasons and dates.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class CompanyAuthenticateInfoVo implements BaseModel {
    public String realName;
    public String idCode;
    public String idCodeImages;
    public int companyId;
    public int departmentId;
    public String departmentName;
    public int gender;
    public String phone;
    public String joinDate;
    //1 入驻申请审核中
    //2 已入驻成功
    //3 经办人需替换
    //4 入驻失败
    //5 用户解绑中
    //6 已解绑
    //7 入驻专用（经办人在职，经办人员可直接入驻）
    public int status;
    public String auditReason;
    public String companyName;
    public String validDate;
    public String oneCardNumber;
    public String serverTime;
    public int id;
}
