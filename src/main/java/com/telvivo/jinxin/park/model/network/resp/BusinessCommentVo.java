/*
 * Review counts for a business by kind (picture, good, middle, bad, all), with the reviews in
 * evaluateList.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class BusinessCommentVo implements BaseModel {
    public int pictureCnt;
    public int goodCnt;
    public int middleCnt;
    public int badCnt;
    public int totalCount;
    public int allCnt;
    public List<EvaluateVo> evaluateList;
}
