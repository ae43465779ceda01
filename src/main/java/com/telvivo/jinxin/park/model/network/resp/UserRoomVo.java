/*
 * Holds a user's room binding, like UserRoom but without the meter address.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class UserRoomVo implements BaseModel {

    public int id;
    public int roomBuildingId;
    public String roomBuildingIdName;
    public int bindType; // 绑定类型 :1.自己绑定 2.其他绑定
}
