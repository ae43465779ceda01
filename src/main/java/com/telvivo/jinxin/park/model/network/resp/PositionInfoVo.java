/*
 * Holds one job position with its company details: position and type names, salaryStart and
 * salaryEnd as Strings (so comparing ranges needs parsing), education, experience, welfare,
 * contact, area, and the isDeliver, isRecommend, isPerfect and isLike flags.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class PositionInfoVo implements BaseModel {

    public String pieceName;
    public String industryName;
    public String educationName;
    public int isDeliver;
    public String salaryEnd;
    public String experience;
    public String description;
    public int id;
    public int educationId;
    public int isRecommend;
    public String createTime;
    public String positionName;
    public int companyId;
    public String positionTypeName;
    public int isPerfect;
    public String welfare;
    public String guimo;
    public String companyName;
    public String salaryStart;
    public String contactPhone;
    public int positionTypeId;
    public String areaName;
    public String contact;
    public int isLike;
    public String logo;
    public int memberCnt;

}
