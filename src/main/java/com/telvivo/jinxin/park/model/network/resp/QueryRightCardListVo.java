/*
 * Carries two separate lists, one of CardVipVo cards and one of CarVipVo cars.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class QueryRightCardListVo implements BaseModel {

    public List<CardVipVo> cardList;
    public List<CarVipVo> carList;

}
