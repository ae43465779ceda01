/*
 * Same shape as CategoryListVo, with fileUrl in place of sort.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class CategoryPdfVo implements BaseModel {
    public int id;
    public String name;
    public int parentId;
    public int level;
    public String fileUrl;
    public String createTime;
    public int isDelete;
}
