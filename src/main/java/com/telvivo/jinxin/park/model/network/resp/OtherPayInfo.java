/*
 * Holds parking payment details as private String fields, each with one getter and one setter,
 * plus a public parkRecord reference whose nested type carries only an int id. Unlike its
 * neighbours, it implements Serializable rather than BaseModel. Every String field is read and
 * written only through its accessor pair, while parkRecord is reached directly.
 */
package com.telvivo.jinxin.park.model.network.resp;

import java.io.Serializable;

public class OtherPayInfo implements Serializable {

    private String totalCost;
    private String deduceCost;
    private String parkTime;
    private String enterTime;
    private String plateNo;
    private String delayTime;
    private String paidCost;
    private String billSyscode;
    /**
     * This is the only public field and has no accessor pair, so it is null until something
     * assigns it.
     */
    public ParkRecord parkRecord;
    private String supposeCost;
    /**
     * currentDeduceCost is kept apart from deduceCost; both are plain Strings, and neither is
     * computed from the other here.
     */
    private String currentDeduceCost;
    private String couponUsedMsg;

    /**
     * Each accessor only hands the reference in or out, with no validation, trimming or parsing,
     * so null and empty strings pass through unchanged.
     */
    public String getBillSyscode() {
        return billSyscode;
    }

    public void setBillSyscode(String billSyscode) {
        this.billSyscode = billSyscode;
    }

    public String getCouponUsedMsg() {
        return couponUsedMsg;
    }

    public void setCouponUsedMsg(String couponUsedMsg) {
        this.couponUsedMsg = couponUsedMsg;
    }

    public String getCurrentDeduceCost() {
        return currentDeduceCost;
    }

    public void setCurrentDeduceCost(String currentDeduceCost) {
        this.currentDeduceCost = currentDeduceCost;
    }

    public String getDeduceCost() {
        return deduceCost;
    }

    public void setDeduceCost(String deduceCost) {
        this.deduceCost = deduceCost;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }

    public String getPaidCost() {
        return paidCost;
    }

    public void setPaidCost(String paidCost) {
        this.paidCost = paidCost;
    }

    public String getParkTime() {
        return parkTime;
    }

    public void setParkTime(String parkTime) {
        this.parkTime = parkTime;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getSupposeCost() {
        return supposeCost;
    }

    public void setSupposeCost(String supposeCost) {
        this.supposeCost = supposeCost;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }

    /**
     * Because this class is static, it can be built without an OtherPayInfo instance; its id reads
     * as 0 until set.
     */
    public static class ParkRecord {

        public int id;

    }
}
