/*
 * Holds one reply under a comment: author id, nickname and avatar, target user and object,
 * content, image, infoId, auditstatus and creation time.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class Reply2Vo implements BaseModel {

    public String image;
    public int commentId;
    public int id;
    public String toNickname;
    public String toAvatar;
    public int toUserId;
    public int toObjectType;
    public String content;
    public int toObjectId;
    public String avatar;
    public int userId;
    public int infoId;
    public int auditstatus;
    public String nickname;
    public String createTime;


}
