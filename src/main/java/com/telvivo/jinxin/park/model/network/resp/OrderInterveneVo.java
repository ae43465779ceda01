/*
 * Holds one intervention record tied to an order and aftersale id: appealNo, status, operator
 * remark and time, content and an int refundFee.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class OrderInterveneVo implements BaseModel {

    public int aftersaleId;
    public String appealNo;
    public int status;
    public String operateRemark;
    public int id;
    public String operateTime;
    public String content;
    public int orderId;
    public int refundFee;
    public String createTime;

}
