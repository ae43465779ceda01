/*
 * Holds one industry entry as an id and a name.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class IndustryVo implements BaseModel {

    public int id;
    public String name;

}
