/*
 * Holds the full detail of one goods item together with its seller's location, contact phone and
 * post fees, its FullReduceVo rules and its SkuVO list.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;
import com.telvivo.jinxin.park.model.sku.SkuVO;

import java.util.List;

public class GoodsInfoVo implements BaseModel {

    public int serviceType;
    public String description;
    public String skuJson;
    public String latitude;
    public String address;
    public int businessId;
    public int startPostFee;
    public String longitude;
    public String name;
    public String consultPhone;
    public String label;
    public String logo;
    /**
     * Declared as Object, so callers must check its runtime type before casting it to anything
     * more specific.
     */
    public Object secKillGoodsInfo;
    public String images;
    public String predicateFoodDuration;
    public String lowestPrice;
    public int postFee;
    public int monthCnt;
    public int id;
    public int commentCnt;
    public String indexImage;
    public List<FullReduceVo> fullReduce;
    public List<SkuVO> goodsSkuList;
    public String postRange;

}
