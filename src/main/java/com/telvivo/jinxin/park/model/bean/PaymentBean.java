/*
 * Wraps a payment request with a UI type so one payment flow can tell takeout, property and car
 * card orders apart. Each factory sets one of the three type constants and stores the given
 * request as the model.
 */
package com.telvivo.jinxin.park.model.bean;

import com.telvivo.base.lib.model.BaseModel;
import com.telvivo.jinxin.park.model.network.req.PayOrderReq;

public class PaymentBean implements BaseModel {

    public static final int KEY_PAY_UI_TYPE_TAKEOUT = 1;
    public static final int KEY_PAY_UI_TYPE_PROPERTY = 2;
    public static final int KEY_PAY_UI_TYPE_CAR_CARD = 3;


    /**
     * Stays 0 unless a factory sets it, and 0 matches none of the three constants.
     */
    public int orderUiType;
    public BaseModel model;


    //外卖
    public static PaymentBean getTakeoutOrder(PayOrderReq req){
        PaymentBean paymentBean = new PaymentBean();
        paymentBean.orderUiType = KEY_PAY_UI_TYPE_TAKEOUT;
        paymentBean.model = req;
        return paymentBean;
    }

    //物业
    public static PaymentBean getPropertyOrder(PayOrderReq req){
        PaymentBean paymentBean = new PaymentBean();
        paymentBean.orderUiType = KEY_PAY_UI_TYPE_PROPERTY;
        paymentBean.model = req;
        return paymentBean;
    }
    //车卡
    public static PaymentBean getCarCardOrder(PayOrderReq req){
        PaymentBean paymentBean = new PaymentBean();
        paymentBean.orderUiType = KEY_PAY_UI_TYPE_CAR_CARD;
        paymentBean.model = req;
        return paymentBean;
    }
}
