/*
 * Maps one room bound to a user, including its meter address, from JSON with Gson. It can also
 * travel through Java serialization because it implements Serializable. objectFromData parses the
 * object directly or, given a key, first pulls its text out of an outer JSON object, returning
 * null if that outer step fails. The room label arrives ready to show; in the sample it joins
 * building, unit and room with slashes.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes copies serialized before the change unreadable.
 */
public class UserRoom implements Serializable {

    /**
     * bindType : 1
     * id : 5
     * meterAddr : 1101091559037404
     * roomBuildingId : 20
     * roomBuildingIdName : 19栋 / 1单元 / 101室
     */

    private int bindType;
    private int id;
    private String meterAddr;
    private int roomBuildingId;
    private String roomBuildingIdName;

    public static UserRoom objectFromData(String str) {

        return new Gson().fromJson(str, UserRoom.class);
    }

    public static UserRoom objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), UserRoom.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMeterAddr() {
        return meterAddr;
    }

    public void setMeterAddr(String meterAddr) {
        this.meterAddr = meterAddr;
    }

    public int getRoomBuildingId() {
        return roomBuildingId;
    }

    public void setRoomBuildingId(int roomBuildingId) {
        this.roomBuildingId = roomBuildingId;
    }

    public String getRoomBuildingIdName() {
        return roomBuildingIdName;
    }

    public void setRoomBuildingIdName(String roomBuildingIdName) {
        this.roomBuildingIdName = roomBuildingIdName;
    }
}
