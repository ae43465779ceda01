/*
 * Plain data holder for editing a user profile; gender and isOpenPush travel as strings.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class UserEditReq implements BaseModel {
    public String nickname;
    public String avatar;
    public String gender;
    public String isOpenPush;
}
