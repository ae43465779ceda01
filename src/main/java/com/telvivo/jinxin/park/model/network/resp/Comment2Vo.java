/*
 * A comment with its replies as ReplyVo; it has the same fields as CommentVo, except that infoId
 * replaces newsId.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class Comment2Vo implements BaseModel {
        public int id;
        public int userId;
        public String nickname;
        public String content;
        public String image;
        public String createTime;
        public int replyCnt;
        public List<ReplyVo> replyList;
        public int infoId;
        public String avatar;
}
