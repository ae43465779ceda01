/*
 * Holds the result of placing a payment order: a status code, plus either an Alipay payload with
 * one opaque order string or a WeChat payload with separate signing fields.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.telvivo.base.lib.model.BaseModel;

public class UserPayOrderVo implements BaseModel
{
    public int isPaySuccess; //是否支付成功:1.支付宝支付 2.微信支付 3.余额支付
    public AliPayReturnVoBean aliPayReturnVo;
    public WeChatReturnBean weChatReturnVo;

    public static class WeChatReturnBean implements BaseModel
    {
        /**
         * appId : YOUR_WECHAT_APP_ID
         * timestamp : 1553497665679
         * nonceStr : YOUR_NONCE_STR
         * packages : Sign=WXPay
         * paySign : YOUR_PAY_SIGN
         * prepayId : YOUR_PREPAY_ID
         * mchId : YOUR_MCH_ID
         */

        public String appId;
        public String timestamp;
        public String nonceStr;
        /**
         * Named packages to match the sample key, because package is a reserved word in Java.
         */
        public String packages;
        public String paySign;
        public String prepayId;
        public String mchId;
    }

    public static class AliPayReturnVoBean implements BaseModel
    {
        public String orderString;
    }
}
