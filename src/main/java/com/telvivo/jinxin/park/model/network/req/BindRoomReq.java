/*
 * Plain data holder for a room-binding request; roomIds packs several ids into one joined string.
 */
package com.telvivo.jinxin.park.model.network.req;

import com.telvivo.base.lib.model.BaseModel;

public class BindRoomReq implements BaseModel {
    public int buildingId;
    public String roomIds;//021,022,023
    public String phone;
    public String verificationCode;//验证码
    public int type;//1是房抬头 2是上一步房抬头手机号
}
