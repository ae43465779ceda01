/*
 * Summary row of one pickup check; nickName uses a capital N, unlike nickname in
 * BusinessCheckInfoVo.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class BusinessCheckVo implements BaseModel {
    public String nickName;
    public String orderNo;
    public int orderId;
    public String pickCode;
    public String pickTime;
}
