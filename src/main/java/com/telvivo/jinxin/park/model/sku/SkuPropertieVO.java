/*
 * One SKU attribute entry parsed from the properties JSON; Gson also fills name from a "key"
 * field.
 */
package com.telvivo.jinxin.park.model.sku;

import com.telvivo.base.lib.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Describe sku 属性
 */
public class SkuPropertieVO implements BaseModel {
    public int    id;
    @SerializedName(alternate = {"key"},value = "name")
    public String name;
    public String value;
}
