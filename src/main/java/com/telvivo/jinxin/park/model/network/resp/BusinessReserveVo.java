/*
 * One reservation as returned by the server; its reserveDate, peopleCnt, environment, others and
 * remark mirror the fields sent in BusinessReserveReq.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class BusinessReserveVo implements BaseModel {
    public int id;
    public String reserveNo;
    public String businessName;
    public String consultPhone;
    public String reserveDate;
    public int peopleCnt;
    public String environment;
    public String others;
    public String remark;
    public String createTime;
    public String operateRemark;
    public int businessId;
    public int status;//状态：1：待处理 2：已预约 3：商户取消 4：用户取消
}
