/*
 * One full-reduction offer, with its fullFee and reduceFee amounts as text and a start and end
 * time.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class FullReduceVo implements BaseModel {
    public int id;
    public String fullFee;
    public String name;
    public String reduceFee;
    public String startTime;
    public String endTime;
    public int type;
}
