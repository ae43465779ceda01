/*
 * Reservation settings for one business: a limit count, a date range and a time span, with all
 * dates kept as strings.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class BusinessReserveSettingVo implements BaseModel {
    public int id;
    public int businessId;
    public int limitCnt;
    public String timeDuration;
    public String others;
    public String environment;
    public String dateStart;
    public String dateEnd;
    public String consultPhone;
}
