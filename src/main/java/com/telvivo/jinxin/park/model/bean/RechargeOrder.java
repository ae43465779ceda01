/*
 * Holds a recharge history response: the total count and balance as strings, plus one entry per
 * recharge with its fees, type, balance after it, and creation time.
 */
package com.telvivo.jinxin.park.model.bean;

import com.telvivo.base.lib.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class RechargeOrder implements BaseModel {

    public String totalCount;
    public String balance;
    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String id;
        public String rechargeFee;
        public String presentFee;
        public String type;
        public String refundFee;
        public String balance;
        public String createTime;

    }
}
