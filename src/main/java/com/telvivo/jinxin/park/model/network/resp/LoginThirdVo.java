/*
 * Holds a third-party login result: type, openId, userId, token, isFirstLogin and isRegister
 * flags, and the third-party profile fields.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class LoginThirdVo implements BaseModel {

    public int type;
    public String openId;
    public String userId;
    public int isFirstLogin;
    public String token;
    public int isRegister;
    public String threeNickname;
    public String threeAvatar;
    public String threeAccountId;

}
