/*
 * A list of BusinessVo entries plus a separate totalCount.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class BusinessListRespVo implements BaseModel {
    public int totalCount;
    public List<BusinessVo> list;

}
