/*
 * List form of a company; it shares many fields with CompanyInfoVo and adds room and building
 * data.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class CompanyVo implements BaseModel {
    public String name;
    public String logo;
    public String industryName;
    public String welfare;
    public String workTime;
    public int positionCnt;
    public int memberCnt;
    public String picture;
    public String guimo;
    public String address;
    public String consultPhone;
    public int id;
    public String roomBuildingName;
    /**
     * Elements are untyped (List<?>), unlike buildingNumber, so read them without assuming a type.
     */
    public List<?> roomNumber;
    public List<String> buildingNumber;
}
