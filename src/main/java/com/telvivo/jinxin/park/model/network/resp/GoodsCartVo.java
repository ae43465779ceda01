/*
 * Carries one goods cart entry as plain public fields: item and sku ids, quantity, inventory,
 * float prices, status and creation time.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class GoodsCartVo implements BaseModel {

    public String indexImage;
    public String skuJson;
    public int goodsId;
    public int inventory;
    public int buyCnt;
    public int skuId;
    public float price;
    public int status;
    public String createTime;
    public int goodsCartId;
    public float packageFee;
    public String name;

}
