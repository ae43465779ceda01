/*
 * Holds one news item with two category levels, content or an attached file, counters for reads,
 * likes and comments, and creation and deletion fields.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class News2Vo implements BaseModel {

    public int isLike;
    public String pdfTitle;
    public String creatorId;
    public String content;
    public String deleteTime;
    public String deleteId;
    public String picture;
    public int isHot;
    public String oneName;
    public String title;
    public int twoCategoryId;
    public String twoName;
    public int commentCnt;
    public String createTime;
    public String account;
    public int readCnt;
    /**
     * Declared Object here, while NewsVo declares isShowIndex as int, so code moving values
     * between the two must convert.
     */
    public Object isShowIndex;
    public String fileUrl;
    public int oneCategoryId;
    public int id;
    public int likeCnt;
    public int hotSort;
    public int isDelete;

}
