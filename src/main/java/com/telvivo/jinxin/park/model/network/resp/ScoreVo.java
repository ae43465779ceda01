/*
 * Holds one score entry with its score, restSocre, description, type and objectId; its ids and
 * amounts are Strings.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class ScoreVo implements BaseModel {

    public String restSocre;
    public String createTime;
    public String description;
    public String score;
    public String id;
    public int type;
    public String objectId;

}
