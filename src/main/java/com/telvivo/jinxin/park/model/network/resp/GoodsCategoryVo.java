/*
 * Groups goods under one category, with its ids, name, goodsCnt and a nested list of GoodsVo
 * items.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class GoodsCategoryVo implements BaseModel {

    public int id;
    public int goodsCnt;
    public String name;
    public int categoryId;
    public List<GoodsVo> goodsList;

}
