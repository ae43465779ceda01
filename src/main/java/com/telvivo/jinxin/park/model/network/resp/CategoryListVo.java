/*
 * One category node; parentId and level give its place in a hierarchy, and sort is an int.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class CategoryListVo implements BaseModel {
    public int id;
    public String name;
    public int parentId;
    public int level;
    public int sort;
    public String createTime;
    public int isDelete;
}
