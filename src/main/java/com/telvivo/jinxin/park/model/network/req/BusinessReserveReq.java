/*
 * Plain data holder for a reservation request to a business; reserveDate travels as text, not a
 * date type.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class BusinessReserveReq implements BaseModel {
    public int businessId;
    public String reserveDate;
    public int peopleCnt;
    public String others;
    public String environment;
    public String remark;
}
