/*
 * One card plan with its price per month, count, total price and discount; discountRate is a
 * float, while discount is text.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class CardVipVo implements BaseModel {
    public int id;
    public String name;
    public String pricePerMonth;
    public int cnt;
    public String price;
    public String discount;
    public int status;
    public String createTime;
    public int type;
    public float discountRate;
}
