/*
 * Mirrors a product SKU payload: a list of SKUs with price, image, stock and packaging fee, and a
 * list of named properties, each with its own sorted values.
 */
package com.telvivo.jinxin.park.model.bean;

import java.util.List;

public class SkuJsonBean {

    public List<SkuBean> sku;
    public List<PropertyBean> property;

    public static class SkuBean {

        public GoodsSkuJsonBean goods_sku_json;
        public String price;
        public String image;
        public String inventory;
        public String packageFee;

        public static class GoodsSkuJsonBean {

            public String 含量;
        }
    }

    public static class PropertyBean {

        public String propertyName;
        /**
         * Property sort is an int, while value sort is a string.
         */
        public int sort;
        public List<PropertyValueBean> propertyValue;

        public static class PropertyValueBean {

            public String name;
            public String sort;

        }
    }
}
