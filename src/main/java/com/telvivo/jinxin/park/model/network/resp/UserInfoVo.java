package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

/**
 * Gson leaves absent int flags at 0, which matches none of the 1/2 codes used by isOpenPush,
 * isInvite and similar fields.
 */
public class UserInfoVo implements BaseModel {

    public int id;	//主键
    public String inviteCode;	//邀请码
    public String score;	//积分
    public String createTime;	//创建时间
    public String phone;	//手机号
    public String idCode;	//身份证号码
    public int couponCnt;	//可用优惠券数量
    public int gender;	//性别:1为男 2为女
    public int status;	//用户状态：1正常,2禁用
    public int channel;	//渠道：1android,2ios,3网页
    public String birthday;	//生日
    public int businessId;	//从业类型id
    public String businessName;	//从业类型名称
    public String attachment;	//毕业院校及专业 id
    public String avatar;	//头像
    public String nickname;	//昵称
    public String realName;	//真实名字
    public String lastAttendTime;	//最后签到时间	yyyyMMdd
    public String addBusinessTime;	//新增工作时间
    public String idCodeImages;	//身份证图片url,多个以,分隔 [{"url":""}]
    public String cardBalance;	//物联网卡余额
    public int isSetPayPassword;	//是否设置了支付密码 1是 0否
    public String companyName;	//公司名称
    public int isOpenPush; // 是否允许系统和企业通知:1为是 2为否
    public int isRestrictActivity; // 是否允许参与免费活动:1为是 2为否
    public int isInvite; // 是否可以获得邀请奖励：1为是 2为否

    public int isCashOutIng; // 是否有提现中的物联网卡：1为是 2为否
    public String cardBalancePersonPresent; // 个人卡转赠，子卡余额
    public String oneCardNumber; // 一卡通卡余额
    public String cardBalancePerson; // 个人卡充值余额，主卡
    public String cardBalanceCompany; // 企业卡余额，主卡
    public int educationId;//学历id
    public String educationName;//学历名称
    public String companyAddress;//公司地址
    public int companyId;//公司id
    /**
     * The element type is unknown to Gson, so entries come back as maps or primitives, not typed
     * objects.
     */
    public List<?> couponExpireRemind;//优惠券到期提醒
    public int departmentId;//部门id
    public String departmentName;//部门名称
    public String faceImage;//人脸照片url
    public String jiguan;//籍贯
    /**
     * 0 is a real value here, so an omitted key cannot be told apart from 未婚.
     */
    public int marriageStatus;//婚姻状况 0:未婚 1:已婚 2:离异
    public String companyStatus;
    public String major;//专业
    public int constantAttendDays;//连续签到天数
    public List<ThreeAccountVo> threeAccountList;//三方登录列表
    public List<?> scoreRemind;//积分提醒

}
