/*
 * Holds one reply tied to a comment and a newsId: author and target user details, target object,
 * content, image and creation time, with no audit field.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class ReplyVo implements BaseModel {

    public int commentId;
    public String createTime;
    public int newsId;
    public String toNickname;
    public int id;
    public String toAvatar;
    public int toUserId;
    public int toObjectType;
    public String nickname;
    public String image;
    public String content;
    public int userId;
    public int toObjectId;
    public String avatar;

}
