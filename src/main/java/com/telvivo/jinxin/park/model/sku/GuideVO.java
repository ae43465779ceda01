package com.telvivo.jinxin.park.model.sku;

import com.telvivo.base.lib.model.BaseModel;

/**
 * @Describe 引导信息
 */
public class GuideVO implements BaseModel
{
    /**
     * id : 3406110610
     * property : SKU测试属性：颜色
     * good_name : 练手商品03
     */

    public int id;
    /**
     * property is the display name; id pairs it with SkuPropertieVO.id.
     */
    public String property;
    public String good_name;
}
