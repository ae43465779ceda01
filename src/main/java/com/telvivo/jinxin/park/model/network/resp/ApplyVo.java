/*
 * Plain data holder for one visit application as returned by the server; it shares most fields
 * with ClientInviteAddReq and adds creatorName, image and coordinates.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class ApplyVo implements BaseModel {
    public int id;
    public int type;
    public String reason;
    public int companyId;
    public String companyName;
    public String visitStartTime;
    public String visitEndTime;
    public int applyType; // 电子邀约类型 1：电子邀约 2：车牌邀约
    public int isDelete;
    public String deleteTime;
    public int creatorId;
    public String createTime;
    public int auditId;
    public String auditRemark;
    public String auditTime;
    public String carNum;
    public int status;
    public String address;
    public String clientName;
    public String clientPhone;
    public String creatorName;
    public String visitName; // 实际访问人
    public String image; //申请图片
    /**
     * Coordinates arrive as doubles here, while CompanyInfoVo keeps them as strings.
     */
    public double longitude;
    public double latitude;
    public int isHelpPay;
}
