/*
 * Holds one news item with its category, title, content, picture, counters and hot flags.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class NewsVo implements BaseModel {

    public int categoryId;
    public String picture;
    public int commentCnt;
    public String content;
    public int id;
    public int readCnt;
    public String categoryName;
    public String createTime;
    public int hotSort;
    public String title;
    public int isHot;
    public int isLike; // 是否点赞（0：未点赞，1：同意，2：反对）
    public String account;
    public int likeCnt; // 点赞数

    /**
     * This is an int here, unlike the Object-typed isShowIndex in News2Vo; when unset, it reads as
     * 0.
     */
    public int isShowIndex;

}
