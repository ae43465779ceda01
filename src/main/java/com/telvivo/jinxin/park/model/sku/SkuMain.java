/*
 * Builds lookup tables for choosing a SKU from a goods item's guide list (property names) and SKU
 * list. The constructor sorts the guides by id in place and then runs initData. initData parses
 * every SKU's properties, groups the distinct values by property position id in mGuideMap, and
 * keys each SKU by its joined propertValues. getProperties, getAttributes and getSkuByValues read
 * those tables, and getStockGoods reads each SKU's propertList, which initData fills, so all of
 * them rely on construction having finished. getGuideList is a static helper that builds guides
 * from the first SKU.
 */
package com.telvivo.jinxin.park.model.sku;

import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.jinxin.park.widget.skuselect.GoodsAttrsBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Describe 主sku
 */
public class SkuMain {

    /**
     * Both maps are keyed by a SKU's propertValues, such as "red1,M2"; a later SKU with the same
     * key replaces the earlier one.
     */
    private Map<String, BaseSkuModel> productStocks = new LinkedHashMap<>();
    private Map<String, SkuVO> mSkuMap = new LinkedHashMap<>();
    /**
     * Maps a property position id to that property's distinct values in first-seen order, for
     * example 1 -> [red1, blue1].
     */
    private Map<Integer, List<String>> mGuideMap = new HashMap<>();

    private Map<String, BaseSkuModel> mSKUmaps;

    public List<GuideVO> mGuideList;// 引导信息
    public List<SkuVO> mSkuList;// 所有SKU数据

    /**
     * SKU属性 相关数据
     */
    public List<GoodsAttrsBean.AttributesBean> mAttributes;
    public List<GoodsAttrsBean.StockGoodsBean> mStockGoods;


    public SkuMain(List<GuideVO> guideList, List<SkuVO> skuList) {

        mGuideList = guideList;

        // 排序规则
        Collections.sort(guideList, new Comparator<GuideVO>() {
            @Override
            public int compare(GuideVO o1, GuideVO o2) {
                // Sorting ascending by id puts the guides in the same order as the position ids,
                // so getAttributes emits tabs in property order; the caller's list is reordered as
                // well.
                return (o1.id - o2.id);
            }
        });

        mSkuList = skuList;

        initData();


    }

    public void initData() {

        for (SkuVO skuVO : mSkuList) {

            // This call also sets skuVO.propertValues and skuVO.propertList, which the steps below
            // and getStockGoods read.
            List<SkuPropertieVO> skuVOLis = skuVO.getPropertStrToList();

            Map<Integer, String> propertyVOMap = new HashMap<>();

            // 重组 guidemap 数据
            for (SkuPropertieVO item : skuVOLis) {

                propertyVOMap.put(item.id, item.value);

                // Each value is added only once per property, so a colour shared by several sizes
                // appears once.
                if (mGuideMap.containsKey(item.id)) {

                    List<String> skuPropertieList = mGuideMap.get(item.id);

                    if (!skuPropertieList.contains(item.value)) {
                        skuPropertieList.add(item.value);
                    }

                    mGuideMap.put(item.id, skuPropertieList);
                } else {

                    List<String> skuPropertieList = new ArrayList<>();
                    skuPropertieList.add(item.value);

                    mGuideMap.put(item.id, skuPropertieList);
                }
            }

            // 转化成BaseSkuModel 所需要的参数
            String propertyValues = skuVO.propertValues;

            productStocks.put(propertyValues, new BaseSkuModel(skuVO.id, skuVO.goodPrice, skuVO.goodNum));

            mSkuMap.put(propertyValues, skuVO);

        }


        // sku 组合
        mSKUmaps = Sku.skuCollection(productStocks);

    }

    // 根据 id 获取当前 属性数组
    public List<SkuPropertieBean> getProperties(int id) {

        // An id with no collected values, such as one beyond the SKUs' property count, gives an
        // empty list rather than null.
        List<String> valuesList = mGuideMap.get(id);
        List<SkuPropertieBean> skuPropertieList = new ArrayList<>();

        if (valuesList == null) {
            return skuPropertieList;
        }

        for (String value : valuesList) {
            SkuPropertieBean t = new SkuPropertieBean();
            t.id = id;
            t.value = value;
            skuPropertieList.add(t);
        }

        return skuPropertieList;

    }

    // 根据keys 获取 sku 信息
    public SkuVO getSkuByValues(String key) {
        return mSkuMap.get(key);
    }

    // 获取属性实体数据
    public List<GoodsAttrsBean.AttributesBean> getAttributes() {

        List<GoodsAttrsBean.AttributesBean> attributes = new ArrayList<>();

        for (GuideVO item : mGuideList) {

            GoodsAttrsBean.AttributesBean attr = new GoodsAttrsBean.AttributesBean();
            attr.setTabID(item.id);
            attr.setTabName(item.property);

            List<String> list = new ArrayList<>();

            // Values come back with their position suffix, for example red1.
            for (SkuPropertieBean pro : getProperties(item.id)) {
                list.add(pro.value);
            }

            attr.setAttributesItem(list);

            attributes.add(attr);
        }

        mAttributes = attributes;

        return attributes;
    }

    // 根据 skuList 属性获取 对应的属性Key可以找到对应的
    public List<GoodsAttrsBean.StockGoodsBean> getStockGoods() {

        List<GoodsAttrsBean.StockGoodsBean> list = new ArrayList<>();
        for (SkuVO item : mSkuList) {

            GoodsAttrsBean.StockGoodsBean stocJson = new GoodsAttrsBean.StockGoodsBean();
            stocJson.setGoodsID(item.id);


            // propertList is set only by getPropertStrToList, which initData has called for every
            // SKU in mSkuList.
            List<SkuPropertieVO> skuPropertieList = item.propertList;
            List<GoodsAttrsBean.StockGoodsBean.GoodsInfoBean> goodLis = new ArrayList<>();

            for (SkuPropertieVO va : skuPropertieList) {

                GoodsAttrsBean.StockGoodsBean.GoodsInfoBean goodItem = new GoodsAttrsBean.StockGoodsBean.GoodsInfoBean();
                goodItem.setTabID(va.id);
                goodItem.setTabName(va.name);
                goodItem.setTabValue(va.value);
                goodLis.add(goodItem);

            }

            stocJson.setGoodsInfo(goodLis);

            list.add(stocJson);
        }

        mStockGoods = list;

        return list;
    }

    /**
     * 根据skuList获取 对应的引导信息列表
     *
     * @param skuList Sku列表信息
     * @return 引导信息列表信息
     */
    public static List<GuideVO> getGuideList(List<SkuVO> skuList) {

        List<GuideVO> list = new ArrayList<>();

        if (skuList == null || skuList.size() == 0) {
            return list;
        }

        // 获取属性名第一组属性
        SkuVO item = skuList.get(0);

        Type type = new TypeToken<List<SkuPropertieVO>>() {
        }.getType();

        // The string is parsed with Gson directly rather than through getPropertStrToList, so the
        // first SKU is left unchanged and only the names are used.
        List<SkuPropertieVO> propertList = Gsons.get().fromJson(item.properties, type);

        // Only the first SKU is read, so every SKU is expected to share its property names and
        // order; ids run 1, 2, ... to match the suffixes that getPropertStrToList adds.
        int index = 0;
        for (SkuPropertieVO po : propertList) {
            GuideVO guideVO = new GuideVO();
            guideVO.id = index + 1;
            guideVO.property = po.name;
            index = guideVO.id;
            list.add(guideVO);
        }

        return list;
    }

}
