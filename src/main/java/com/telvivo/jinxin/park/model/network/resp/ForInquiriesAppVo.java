/*
 * A list of News2Vo entries, held in informations rather than list, plus a totalCount.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class ForInquiriesAppVo implements BaseModel {
    public int totalCount;
    public List<News2Vo> informations;
}
