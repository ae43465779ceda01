/*
 * Holds one system parameter with both a text value, paramStr, and an int value, paramVal, plus
 * type and deletion fields.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class SystemParameterVo implements BaseModel {

    public String createTime;
    public String deleteTime;
    public int id;
    public int isDelete;
    public String paramStr;
    public int paramVal;
    public int type;

}
