/*
 * Pairs a GoodsVo list with a totalCount kept separately from the list's size.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class GoodsRespVo implements BaseModel {

    public int totalCount;
    public List<GoodsVo> list;

}
