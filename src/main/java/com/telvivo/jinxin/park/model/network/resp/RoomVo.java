/*
 * Holds one room's ids, building and room numbers, area size, owner, phone and startPayTime as
 * plain fields.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class RoomVo implements BaseModel {

    public String areaSize;
    public String owner;
    public String buildNumber;
    public int buildingId;
    public String phone;
    public String roomNumber;
    public String startPayTime;
    public int roomId;

}
