/*
 * Serializable user profile holding account, contact, third-party, membership, charging, status
 * and vehicle data, and nests UserChargeInfoDTO, IdentityTypesDTO and a list of CarVo. Some flags
 * are String codes while others are int or boolean, so check a field's type before comparing it.
 */
package com.telvivo.base.lib.model.bean;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

/**
 * Description : 用户实体类
 */
public class UserInfoBean implements BaseModel {

    public String userId;
    public String accountsId;
    //认证状态 1.认证 0.不认证
    public String verify;
    public String occupation;
    public String nickName;
    public String birthday;
    public String email;
    public String city;
    public String signature;
    public String qq;
    public String wechat;
    public String twitter;
    public String userName;
    public String account;
    //头像
    public String headImg;
    public String id;
    public String phone;
    public String createTime;
    //会员到期时间
    public String memberExpiryDate;
    public String goodsLogs;
    //购买记录
    public String buyHistories;
    //当前会员名称
    public String currentMemberName;
    //当前用户所在所有群组
    public Object userGroupList;
    public String currentOpenType;
    public int memberFlag;
    //设置是否接收预测预警信息 0否，1是
    public String izStupgroupAlert;
    //第三方开放来源ID
    public String appUnionId;
    //第三方开放来源用户ID
    public String openId;
    //第三方开放来源unionId
    public String unionId;
    //会员等级
    public int level;
    //会员名字
    public String levelName;
    //会员积分
    public String points;
    //引荐人
    public String referrer;
    //会员省钱金额
    public int memberSaveAmount;
    //充电次数
    public int chargeCount;
    public String lmdTag;
    //可以减少碳排放
    public float carbonEmissionReduction;
    //有效减排
    public float validEmissionReduction;
    public String location;
    //充电信息
    public UserChargeInfoDTO userChargeInfo;
    public int relationFleet;
    public int treeCount;
    //身份认证集合
    public IdentityTypesDTO identityTypes;
    //身份证
    public String identificationNumber;
    public String extraMap;
    //是否需要车型类型
    public boolean hasUserCarType;
    //用户是否设置支付密码
    public boolean hasPayPassword;
    //需要使用支付密码
    public int usePayPassword;

    //用户是否有登录密码
    public boolean hasLoginPw;
    /**
     * Held apart from carNum; this class does not derive the count from the list.
     */
    public List<CarVo> cars;

    //当前冻结时间
    public String frozenTime;
    //注销时间
    public String cancellationTimeStr;
    public String sex;
    //冻结天数
    public String frozenDays;

    //用户组
    public String userGroup;
    public String isNew;

    /**
     * 冻结时间 字符串
     */
    public String frozenTimeStr;
    /**
     * 用户状态 1正常，0 ：冻结，3 ：待注销，2 ：注销
     */
    public int status;
    //绑定车辆数量
    public int carNum;

    public String certificationCarId;

    /**
     * 累计充电电量
     */
    public int chargeElectric;
    /**
     * 累计充电金额
     */
    public int chargeAmount;


}
