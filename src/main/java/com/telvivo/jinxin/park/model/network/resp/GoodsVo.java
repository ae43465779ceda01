/*
 * Summarises one goods item with its ids, name, images, label, lowestPrice text and monthCnt, as
 * public fields only.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class GoodsVo implements BaseModel {

    public String indexImage;
    public String skuJson;
    public int id;
    public String name;
    public String images;
    public String label;
    public String lowestPrice;
    public int monthCnt;
    public int skuId;

}
