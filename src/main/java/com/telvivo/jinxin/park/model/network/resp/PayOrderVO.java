/*
 * Holds payment parameters for three routes, grouped by the comments below: a signed parameter
 * set, a single orderString, and an innerOrderNo.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class PayOrderVO implements BaseModel {

    //微信支付
    public String partnerid;
    public String appid;
    @SerializedName("package")  //接口参数名称关键字报错，注解一下
    public String packageX;
    public String noncestr;
    public String timestamp;
    public String prepayid;
    public String paySign;

    //支付宝支付
    public String orderString;

    // 给银联支付用
    public String innerOrderNo;


}
