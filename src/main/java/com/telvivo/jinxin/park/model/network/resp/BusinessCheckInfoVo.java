/*
 * Details of one pickup check: order totals and pick code at the top, with the goods in the list.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

import java.util.List;

public class BusinessCheckInfoVo implements BaseModel {
    public int pickStatus;//状态：0：未提货 4：已提货
    public String orderFee;
    public String pickFee;
    public String pickCode;
    public String nickname;
    public String pickTime;
    public String orderNo;
    public int orderId;

    public List<ListBean> list;

    /**
     * One line of goods; unlike its outer class, it does not implement BaseModel.
     */
    public static class ListBean {

        public String goodsName;
        public int amount;
        public float actualPrice;
        public String skuJson;
        public int goodsId;
        public String indexImage;
    }
}
