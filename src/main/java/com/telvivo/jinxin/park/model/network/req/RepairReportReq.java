/*
 * Plain data holder for a repair report; only type is numeric, and the rest stay null until set.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class RepairReportReq implements BaseModel {
    public String contact;
    public String description;
    public String picture;
    public int type;
    public String address;
}
