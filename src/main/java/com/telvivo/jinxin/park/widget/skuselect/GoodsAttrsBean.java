/*
 * Plain data holders for picking a goods SKU, with no logic of their own. AttributesBean lists the
 * values offered under one tab. StockGoodsBean pairs a stock unit's id with one GoodsInfoBean per
 * tab, naming the value that unit has. Fields are set and read only through setters and getters.
 */
package com.telvivo.jinxin.park.widget.skuselect;

import java.util.List;

/**
 * A goods' attributes (one tab per attribute with its values) and its stock goods (one per SKU
 * with the value chosen for each tab). Values carry their tab id as a suffix, e.g. "米色1".
 */
public class GoodsAttrsBean {

    /**
     * One tab, holding its id, its display name and the value strings offered under it. The setter
     * stores the list reference it is given, unchecked and uncopied.
     */
    public static class AttributesBean {
        private int tabID;
        private String tabName;
        private List<String> attributesItem;

        public int getTabID() {
            return tabID;
        }

        public void setTabID(int tabID) {
            this.tabID = tabID;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public List<String> getAttributesItem() {
            return attributesItem;
        }

        public void setAttributesItem(List<String> attributesItem) {
            this.attributesItem = attributesItem;
        }
    }

    /**
     * One stock unit, holding an id and its per-tab choices. getGoodsInfo returns the same list
     * that setGoodsInfo stored.
     */
    public static class StockGoodsBean {
        private int goodsID;
        private List<GoodsInfoBean> goodsInfo;

        public void setGoodsID(int goodsID) {
            this.goodsID = goodsID;
        }

        public List<GoodsInfoBean> getGoodsInfo() {
            return goodsInfo;
        }

        public void setGoodsInfo(List<GoodsInfoBean> goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

        /**
         * One tab's value for the enclosing stock unit. Of its three fields, only tabValue can be
         * read back from outside; tabID and tabName have setters but no getters here.
         */
        public static class GoodsInfoBean {
            private int tabID;
            private String tabName;
            private String tabValue;

            public void setTabID(int tabID) {
                this.tabID = tabID;
            }

            public void setTabName(String tabName) {
                this.tabName = tabName;
            }

            public String getTabValue() {
                return tabValue;
            }

            public void setTabValue(String tabValue) {
                this.tabValue = tabValue;
            }
        }
    }
}
