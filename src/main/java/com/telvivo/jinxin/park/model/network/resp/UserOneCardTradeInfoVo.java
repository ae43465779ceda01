/*
 * Totals of one-card trades plus their detail rows, all held as strings with getters only.
 */
package com.telvivo.jinxin.park.model.network.resp;

import java.util.List;

/**
 * One-card transactions: the totals are Strings because they go straight into TextView.setText.
 */
public class UserOneCardTradeInfoVo {

    private String tradeFee;
    private String tradeCnt;
    /**
     * No default is set, so this stays null unless filled, unlike the list in PositionTypeListVo.
     */
    private List<Detail> list;

    public String getTradeFee() {
        return tradeFee;
    }

    public String getTradeCnt() {
        return tradeCnt;
    }

    public List<Detail> getList() {
        return list;
    }

    public static class Detail {

        private String businessName;
        private String createTime;
        private String fee;
        private String type;

        public String getBusinessName() {
            return businessName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFee() {
            return fee;
        }

        public String getType() {
            return type;
        }
    }
}
