/*
 * A comment with its replies as ReplyVo and a replyCnt held apart from the list's size; newsId
 * ties it to its target.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class CommentVo implements BaseModel {
        public int id;
        public int userId;
        public String nickname;
        public String content;
        public String image;
        public String createTime;
        public int replyCnt;
        public List<ReplyVo> replyList;
        public int newsId;
        public String avatar;
}
