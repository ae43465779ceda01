/*
 * Plain data holder that matches CommentReplyReq field for field, except that it keys the target
 * by infoId rather than newsId.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class CommentReplyReq2 implements BaseModel {
        public int infoId;
        public int toObjectId;
        public int toObjectType;
        public String toObjectName;
        public String content;
        public int toUserId;
        public String image;
        public int commentId;
}
