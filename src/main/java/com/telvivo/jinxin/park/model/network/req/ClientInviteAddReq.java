package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

/**
 * Most fields mirror ApplyVo, and applyType uses the same 1/2 codes there.
 */
public class ClientInviteAddReq implements BaseModel {
    public int id;
    public int creatorId;//用户id
    public String createTime;//添加时间
    public int type;
    public int isDelete;
    public String deleteTime;
    public String companyName; //公司名称
    public String clientName;//姓名
    public String clientPhone; //手机号
    public int companyId; //公司id
    public String faceImage; // 人脸等信息图片
    public int auditId; // 审核人id
    public String auditTime; // 审核等信息时间
    public String address; // 访问公司名称
    public String reason; //访问事由
    public String carNum; //车牌号
    public String auditRemark; //审核备注
    public int isHelpPay; // 是否代付
    /**
     * An unset status is 0, which is none of the four listed states.
     */
    public int status;// 邀约状态 1：申请中 2：未通过 3：已通过  4：已过期
    public String visitStartTime; //访问开始时间
    public String visitEndTime; // 访问结束时间
    public String visitName; // 实地拜访人员姓名
    public int applyType; // 电子邀约类型 1：电子邀约 2：车牌邀约


}
