/*
 * Two charging totals, both kept as Strings as in the sample above.
 */
package com.telvivo.base.lib.model.bean;

public class UserChargeInfoDTO {

    /**
     * allDiscountFee : 273.56
     * orderCount : 85
     */

    public String allDiscountFee;
    public String orderCount;
}
