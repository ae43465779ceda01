/*
 * Plain data holder for one advertisement; unlike most ids here, id is a string.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class AdvertiseVo implements BaseModel {
    public String id;
    public String img;
    public String title;
    public String subtitle;
}
