/*
 * One coupon with its fee and score as text, its validity fields and several int flags such as
 * isUse and isGot.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class CouponVo implements BaseModel {
    public int id;
    public String number;
    public int couponType;
    public String fee;
    public int creatorType;
    public int isUseLimit;
    public int validDay;
    public String validEndTime;
    public String validStartTime;
    public int isUse;
    public String score;

    public int limitUseLowest;
    public int isRegisterLimit;
    public int isGot;
}
