/*
 * One list of ApplyVo records plus a separate totalCount.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class ApplyListVo implements BaseModel {
    public int totalCount;
    public List<ApplyVo> list;
}
