/*
 * Plain data holder for base info texts and phone numbers, with a nested share block.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class BaseInfoVo implements BaseModel {
    public int id;
    public String cityPhone;
    public String platPhone;
    public int type; // 1 问询公告 2 反馈公告 3 反馈附言
    public String text;
    public String pic;
    public String content;

    public ShareBean share;

    /**
     * Nested share details: title, image and content under their own id.
     */
    public static class ShareBean implements BaseModel{
        public int id;
        public String title;
        public String image;
        public String content;

    }
}
