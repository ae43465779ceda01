/*
 * Holds one product: title, content, pictures, marketPrice and parkPrice as text, start and end
 * times, readCnt, type, link, consultPhone and the owning unionId.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class ServiceAllianceProductVo implements BaseModel {

    public String picture;
    public String marketPrice;
    public String createTime;
    public String endTime;
    public String title;
    public String parkPrice;
    public int unionId;
    public String content;
    public int id;
    public int readCnt;
    public String name;
    public String startTime;
    public int type;
    public String bannerPicture;

    public String link;
    public String consultPhone;

}
