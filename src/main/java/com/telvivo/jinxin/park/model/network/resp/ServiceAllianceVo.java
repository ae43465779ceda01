/*
 * Holds one service alliance member: company name, leader and contacts, province, city and
 * district as both ids and names, an address with latitude and longitude as Strings, pictures,
 * team, introduction and productCnt.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class ServiceAllianceVo implements BaseModel {

    public String province;
    public String district;
    public String picture;
    public int id;
    public String indexPicture;
    public int productCnt;
    public String leaderPhone;
    public String createTime;
    public String companyName;
    public String longitude;
    public int provinceId;
    public int cityId;
    public String leader;
    public String city;
    public int districtId;
    public String address;
    public String latitude;
    public String team;

    public String activityName;
    public String consultPhone;
    public String introduction;

}
