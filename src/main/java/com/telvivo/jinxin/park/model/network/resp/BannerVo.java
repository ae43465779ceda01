/*
 * Plain data holder for one banner: its image, its position and forwarding data.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class BannerVo implements BaseModel {
    public int id;
    public String name;
    public int serviceType;
    public String imageUrl;
    public int forwardType;//1 购物车的服务id  2 拼团活动的id 3 优惠券页面 4外链
    public String forwardUrl;
    public int position;
    public int forwardId;
}
