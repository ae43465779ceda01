/*
 * Holds a logged-in user's token and session key with profile fields such as nickname, avatar,
 * phone and birthday, plus the isBind and isSetPassword flags.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class LoginTokenVo implements BaseModel {

    public String sessionKey;
    public int gender;
    public String nickname;
    public int userId;
    public String avatar;
    public int isBind;
    public String phone;
    public String token;
    public String xcxOpenId;
    public int isSetPassword;
    public String birthday;
    public String inviteCode;

}
