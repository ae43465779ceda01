/*
 * Plain data holder for a report against a target named by targetId and targetName; isAnonymous is
 * an int flag, not a boolean.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class ReportReq implements BaseModel {
        public int type;
        public int reportTypeId;
        public String remark;
        public int targetId;
        public String targetName;
        public String picture;
        public int isAnonymous;
        public String content;
}
