/*
 * Wraps a list of TakeoutVo shops with a separate integer total count.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class TakeoutRespVo implements BaseModel
{
    public int totalCount;
    public List<TakeoutVo> list;
}
