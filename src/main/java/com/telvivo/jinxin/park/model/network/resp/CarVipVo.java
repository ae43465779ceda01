/*
 * Plain data holder for a car VIP card offer; carNum is a list of strings, and isShowReCharge is
 * an int flag.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class CarVipVo implements BaseModel {
    public List<String> carNum;
    public int cardId;//老会员卡id
    public int cardType;//1：老会员卡  2：年卡
    public String endDate;//到期时间
    public String price;//金额
    public String sentence;//完整车牌号
    public int isShowReCharge;
}
