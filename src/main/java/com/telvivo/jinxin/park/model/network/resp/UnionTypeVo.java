/*
 * Holds one entry with an id, a display name and a forward URL.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class UnionTypeVo implements BaseModel
{
    public int id;
    public String name;
    public String forwardUrl;
}
