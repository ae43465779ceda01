/*
 * Holds one user message with its read state and times; the unread count is carried on each
 * message, not on a wrapper.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class UserMsgVo implements BaseModel {

    public int id;
    public String title;
    public String content;
    public int isRead;
    public String readTime;
    public int messageType;
    public String createTime;
    public int objectId;
    public int notReadCnt; // 未读消息数量
}
