/*
 * Holds one report type as an id, a targetType code and a name.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class ReportTypeVo implements BaseModel {

    public int id;
    public int targetType;// 类型（1：帖子，2：帖子留言，3：留言回复，4：用户）

    public String name;

}
