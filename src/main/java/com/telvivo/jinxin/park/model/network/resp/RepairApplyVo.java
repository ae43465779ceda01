/*
 * Holds one repair application with its applicant details, type, description, picture and status,
 * plus handler id, content and time, which stay 0 or null until set.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class RepairApplyVo implements BaseModel {

    public String name;
    public String applyNumber;
    public String address;
    public String createTime;
    public String contact;
    public int type;
    public String description;
    public int id;
    public String picture;
    public int status;

    public String handleContent;
    public int handleId;
    public String handleTime;

}
