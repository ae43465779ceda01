/*
 * A list of CompanyPosiVo entries plus a separate totalCount.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class CompanyPositionListVo implements BaseModel {
    public int totalCount;
    public List<CompanyPosiVo> list;
}
