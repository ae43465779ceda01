/*
 * Carries search results as two lists, positions and companies, with an overall count and a
 * separate count for each.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class SearchPositionVo implements BaseModel {

    public int totalCount;
    public int companyTotalCount;
    public int positionTotalCount;
    public List<CompanyPosiVo> positionList;
    public List<CompanyVo> companyList;

}
