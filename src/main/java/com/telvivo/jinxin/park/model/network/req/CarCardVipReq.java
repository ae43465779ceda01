package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;
import com.telvivo.jinxin.park.model.network.resp.CarVo;

import java.util.List;

public class CarCardVipReq implements BaseModel {
    /**
     * One Chinese character plus 6 letters or digits gives 7 characters, for example 京 followed by
     * 6.
     */
    public String sentence;//车牌信息任意汉字（如京）+6位字母和数字组合
    public List<CarVo> carList;//车牌对象集合
    public String price;//金额
    public String endDate;//到期时间
    public int cardId;//老会员卡id
    public int cardType;//1：老会员卡  2：年卡  3：半年卡
    public int isReCharge;//是否后付费 1：是 2：否
    public int isReBind;
}
