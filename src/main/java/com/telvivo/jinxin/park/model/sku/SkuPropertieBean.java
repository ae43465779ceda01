/*
 * One selectable attribute value, paired with its property position id and a state.
 */
package com.telvivo.jinxin.park.model.sku;

import com.telvivo.base.lib.model.BaseModel;

/**
 * Describe sku 属性
 */
public class SkuPropertieBean implements BaseModel {
    public int    id;
    public String value;
    public int    state;//状态

}
