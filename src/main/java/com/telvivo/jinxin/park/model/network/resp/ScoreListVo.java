/*
 * Pairs a list of ScoreVo entries with a totalCount and a score held as text.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class ScoreListVo implements BaseModel {

    public int totalCount;
    public String score;
    public List<ScoreVo> list;

}
