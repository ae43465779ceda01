/*
 * Holds one SKU, either read by Gson from one of two JSON shapes (the primary names or alternates
 * such as goodsSkuId, inventory, goodsSkuJson and price) or copied from a cart entry. Its
 * attributes arrive as a JSON string in properties. getPropertStrToList parses that string, tags
 * each value with its 1-based position, and fills propertList and propertValues. getPropertStrArr
 * and SkuMain then read those two fields, so getPropertStrToList must be called first.
 */
package com.telvivo.jinxin.park.model.sku;

import android.text.TextUtils;

import com.telvivo.base.lib.model.BaseModel;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.jinxin.park.model.network.resp.GoodsCartVo;
import com.telvivo.jinxin.park.model.network.resp.GoodsVo;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe sku 信息
 */
public class SkuVO implements BaseModel
{
    /**
     * id : 2080744431
     * goodId : 2301248186
     * goodNum : 100
     * properties : [{"id":"","name":"字段1","value":"CPU型号1"},{"id":"","name":"字段2","value":"字段值2"}]
     * createTime : 1521814180000
     */

    @SerializedName(alternate = {"goodsSkuId"},value = "id")
    public int id;
    @SerializedName(alternate = {"goodsId"},value = "goodId")
    public int goodId;
    @SerializedName(alternate = {"inventory"},value = "goodNum")
    public int goodNum;
    @SerializedName(alternate = {"goodsSkuJson"},value = "properties")
    public String properties;
    public String createTime;
    @SerializedName(alternate = {"price"},value = "goodPrice")
    public double goodPrice;


    public int status;// 商品的状态
    public String propertValues;// 属性拼接 结果
    public int inventoryWarning;// 库存预防值
    public int buyCnt;// 正在购买数量
    public String image;
    public List<SkuPropertieVO> propertList;// sku 属性列表
    public SkuVO(){

    }
    public SkuVO(GoodsVo goodsVo) {

    }
    /**
     * Copies a cart entry's fields; propertList and propertValues stay unset until
     * getPropertStrToList is called.
     */
    public SkuVO(GoodsCartVo goodsVo) {
        id = goodsVo.skuId;
        goodId = goodsVo.goodsId;
        goodNum = goodsVo.inventory;
        properties = goodsVo.skuJson;
        createTime = goodsVo.createTime;
        goodPrice = goodsVo.price;
    }

    /**
     * 获取 sku 属性值数组
     */
    public List<SkuPropertieVO> getPropertStrToList() {

        // Null or empty properties returns null and leaves propertValues and propertList as they
        // were.
        if (TextUtils.isEmpty(properties)) {
            return null;
        }

        Type type = new TypeToken<List<SkuPropertieVO>>() {}.getType();

        List<SkuPropertieVO> allPropertiList = Gsons.get().fromJson(properties, type);

        List<SkuPropertieVO>  allPropertiListRes = new ArrayList<>();

        for (SkuPropertieVO va : allPropertiList) {

            // The id becomes the 1-based index from indexOf, matching the guide ids that
            // SkuMain.getGuideList assigns, so the nth property here belongs to the nth guide.
            va.id = allPropertiList.indexOf(va) + 1;

            // 合成名称 + 自定义 ID
            va.value = va.value + va.id;

            allPropertiListRes.add(va);

        }
        // 属性值拼接结果
        StringBuilder builder = new StringBuilder();
        // Example: the values red and M become red1 and M2, so propertValues is "red1,M2", the key
        // SkuMain uses in its stock and SKU maps; the suffix keeps equal values under different
        // properties distinct.
        for (SkuPropertieVO va : allPropertiListRes) {

            builder.append(va.value +",");

        }

        // 去掉最后一个逗号
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length()-1);
        }
        // An empty JSON array leaves the builder empty, which gives an empty propertValues.
        propertValues = builder.toString();

        propertList = allPropertiListRes;

        return allPropertiListRes;
    }

    /**
     * 把实体转换成字符串数组 例如 {4种存储容量,9成新,新机}
     *
     * @return 属性值数组
     */
    public String[] getPropertStrArr() {

        // propertList stays null until getPropertStrToList has run.
        if (propertList == null) {
            return null;
        }

        List<String> list = new ArrayList<>();

        for (SkuPropertieVO va : propertList) {
            list.add(va.value);
        }

        return list.toArray(new String[list.size()]);
    }

}
