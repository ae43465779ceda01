/*
 * Describes one third-party login account bound to a user and is the element type of
 * UserInfoVo.threeAccountList; its IDs and creation time stay strings.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class ThreeAccountVo implements BaseModel
{
    public String threeAccountId;
    public String phone;
    public int type;	//账号类型：1微信，2支付宝，3苹果
    public int status; // 状态:1:正常 2:已删除
    public int userId;
    public String threeId;
    public String threeNickname;
    public String threeAvatar;
    public String createTime;
}
