/*
 * Plain data holder for a comment or reply; it has the same fields as CommentReplyReq2, except
 * that newsId replaces infoId.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class CommentReplyReq implements BaseModel {
        public int newsId;
        public int toObjectId;
        public int toObjectType;
        public String toObjectName;
        public String content;
        public int toUserId;
        public String image;
        public int commentId;
}
