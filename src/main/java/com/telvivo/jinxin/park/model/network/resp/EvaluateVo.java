/*
 * One review with its reply; rate is a string here, unlike the float sent in OrderCommentReq.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class EvaluateVo implements BaseModel {
    public String content;
    public int replyId;
    public String replyContent;
    public String replyTime;
    public int orderId;
    public int id;
    public String userAvatar;
    public int userId;
    public String picture;
    /**
     * Gson fills this from either a nickname or a userNickname key and writes it back as nickname.
     */
    @SerializedName(value = "nickname", alternate = "userNickname")
    public String  nickname;
    public String rate;
    public String  createTime;
}
