/*
 * Holds one team member entry: id, name, position and avatar.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class TeamVo implements BaseModel
{
    public int id;
    public String name;
    public String position;
    public String avatar;
}
