/*
 * Response model for a goods item's SKU data: map carries the guide list, one entry per property
 * name, and the SKU list, whose entries keep their attributes as a JSON string.
 */
package com.telvivo.jinxin.park.model.sku;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

/**
 * Describe 所有的sku
 */
public class SkuDetailVO implements BaseModel
{
    /**
     * map : {"skuList":[{"id":3645656330,"goodId":92352674,"goodNum":100,"properties":"[{\"id\":\"\",\"name\":\"颜色\",\"value\":\"米色\"},{\"id\":\"\",\"name\":\"尺码\",\"value\":\"均码\"}]","createTime":"1521077286000"},{"id":2426466522,"goodId":92352674,"goodNum":97,"properties":"[{\"id\":\"\",\"name\":\"颜色\",\"value\":\"卡其色\"},{\"id\":\"\",\"name\":\"尺码\",\"value\":\"均码\"}]","createTime":"1521077286000"},{"id":415146917,"goodId":92352674,"goodNum":91,"properties":"[{\"id\":\"\",\"name\":\"颜色\",\"value\":\"天蓝色\"},{\"id\":\"\",\"name\":\"尺码\",\"value\":\"l\"}]","createTime":"1521443792000"},{"id":971983280,"goodId":92352674,"goodNum":91,"properties":"[{\"id\":\"\",\"name\":\"颜色\",\"value\":\"天蓝色\"},{\"id\":\"\",\"name\":\"尺码\",\"value\":\"xxl\"}]","createTime":"1521443792000"},{"id":3775428574,"goodId":92352674,"goodNum":90,"properties":"[{\"id\":\"\",\"name\":\"颜色\",\"value\":\"天蓝色\"},{\"id\":\"\",\"name\":\"尺码\",\"value\":\"xl\"}]","createTime":"1521443792000"}],"guideList":[{"property":"颜色"},{"property":"尺码"}]}
     */

    public MapBean map;
    /**
     * The paging count and the generic data, list and token fields belong to the response
     * envelope; the fields declared as Object take whatever structure the parser builds for those
     * keys.
     */
    public int allPageNumber;
    public int count;
    public Object data;
    public Object list;
    public Object token;

    /**
     * Matches the nested map object and holds the two lists that SkuMain's constructor takes.
     */
    public static class MapBean
    {
        /**
         * skuList : [{"id":3645656330,"goodId":92352674,"goodNum":100,"properties":"[{\"id\":\"\",\"name\":\"颜色\",\"value\":\"米色\"},{\"id\":\"\",\"name\":\"尺码\",\"value\":\"均码\"}]","createTime":"1521077286000"},{"id":2426466522,"goodId":92352674,"goodNum":97,"properties":"[{\"id\":\"\",\"name\":\"颜色\",\"value\":\"卡其色\"},{\"id\":\"\",\"name\":\"尺码\",\"value\":\"均码\"}]","createTime":"1521077286000"},{"id":415146917,"goodId":92352674,"goodNum":91,"properties":"[{\"id\":\"\",\"name\":\"颜色\",\"value\":\"天蓝色\"},{\"id\":\"\",\"name\":\"尺码\",\"value\":\"l\"}]","createTime":"1521443792000"},{"id":971983280,"goodId":92352674,"goodNum":91,"properties":"[{\"id\":\"\",\"name\":\"颜色\",\"value\":\"天蓝色\"},{\"id\":\"\",\"name\":\"尺码\",\"value\":\"xxl\"}]","createTime":"1521443792000"},{"id":3775428574,"goodId":92352674,"goodNum":90,"properties":"[{\"id\":\"\",\"name\":\"颜色\",\"value\":\"天蓝色\"},{\"id\":\"\",\"name\":\"尺码\",\"value\":\"xl\"}]","createTime":"1521443792000"}]
         * guideList : [{"property":"颜色"},{"property":"尺码"}]
         */

        public List<GuideVO> guideList;
        /**
         * Each SkuVO keeps its attributes as an unparsed string in properties until
         * getPropertStrToList is called on it.
         */
        public List<SkuVO> skuList;
    }
}
