/*
 * Holds one news category: id, sort value, newsCnt and name.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class NewsCategoryVo implements BaseModel {

    public int id;
    public int sort;
    public int newsCnt;
    public String name;

}
