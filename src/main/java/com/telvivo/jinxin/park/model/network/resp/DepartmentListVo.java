/*
 * A list of DepartmentVo entries plus a separate totalCount.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class DepartmentListVo implements BaseModel {
    public int totalCount;
    public List<DepartmentVo> list;
}
