/*
 * Carries two NewsVo lists, hot and list, alongside one totalCount field.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class NewsMoreVo implements BaseModel {

    public int totalCount;
    public List<NewsVo> hot;
    public List<NewsVo> list;

}
