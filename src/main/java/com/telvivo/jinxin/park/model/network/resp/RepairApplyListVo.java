/*
 * Pairs a list of RepairApplyVo items with a separate totalCount.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class RepairApplyListVo implements BaseModel {

    public int totalCount;
    public List<RepairApplyVo> list;

}
