/*
 * Maps a meter usage record from JSON with Gson: two fee totals, a list of per-period operation
 * rows and a list of payment rows. Each class has the same pair of objectFromData factories. One
 * parses the whole text; the other first pulls the text under a key out of an outer JSON object.
 * That lets callers parse the full record or a single row the same way. Every value, numbers
 * included, is held as a string, and Gson fills the private fields by reflection before callers
 * read them through getters.
 */
package com.telvivo.jinxin.park.model.network.resp;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRecord {

    /**
     * operationFee : 3.98
     * operationList : [{"beginMonth":"201911","beginNumber":"10.82","endMonth":"201912","endNumber":"11.11","fareMoney":"0.00","meterAddr":"01432401811010339446889613","meterType":"64","operDate":"20191210","opermonth":"201911","payMark":"001","price":"0.50","useNumber":"-2.29","userCode":"1","userName":"第一名住户"},{"beginMonth":"201912","beginNumber":"11.11","endMonth":"202001","endNumber":"11.30","fareMoney":"0.00","meterAddr":"01432401811010339446889613","meterType":"64","operDate":"20200110","opermonth":"201912","payMark":"001","price":"0.50","useNumber":"-1.95","userCode":"1","userName":"第一名住户"}]
     * payFee : 0.00
     * payList : [{"buyInt":"8.00","meterAddr":"01432401811010339446889613","meterType":"64","money":"16.00","payDate":"2019-07-26 16:28:20","payID":"A2626375275661701868544","payResult":"0000H","transId":"0af831101640417439846889613","userCode":"1"},{"buyInt":"15.00","meterAddr":"01432401811010339446889613","meterType":"64","money":"30.00","payDate":"2019-12-25 17:54:04","payID":"A6238384529072823697408","payResult":"0000H","transId":"1221311675542027721216","userCode":"1"}]
     */

    private String operationFee;
    /**
     * One row per operation period; Gson leaves this null, not empty, when the key is missing, so
     * callers must check for null before iterating.
     */
    private List<OperationListDTO> operationList;
    /**
     * A decimal string such as 0.00 in the sample; nothing here sums payList into it, so it is
     * whatever the JSON carries.
     */
    private String payFee;
    /**
     * Payment rows, kept apart from operationList with their own fields; like operationList, it is
     * null when the key is absent.
     */
    private List<PayListDTO> payList;

    /**
     * Parses the whole text as one record; Gson returns null for null input and throws its own
     * unchecked exception on malformed JSON.
     */
    public static UserRecord objectFromData(String str) {

        return new Gson().fromJson(str, UserRecord.class);
    }

    /**
     * For text where the record sits under key in an outer object: org.json parses str, getString
     * pulls out the value, and Gson parses that. A malformed str or a missing key gives a
     * JSONException, which is printed and turned into null. So null here means either the outer
     * step failed or Gson found a JSON null.
     */
    public static UserRecord objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            return new Gson().fromJson(jsonObject.getString(key), UserRecord.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getOperationFee() {
        return operationFee;
    }

    public void setOperationFee(String operationFee) {
        this.operationFee = operationFee;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through the returned list alter
     * this record; it is null when the key was absent.
     */
    public List<OperationListDTO> getOperationList() {
        return operationList;
    }

    public void setOperationList(List<OperationListDTO> operationList) {
        this.operationList = operationList;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public List<PayListDTO> getPayList() {
        return payList;
    }

    public void setPayList(List<PayListDTO> payList) {
        this.payList = payList;
    }

    /**
     * One metered period row: begin and end months with their readings, the usage, price and fee,
     * plus meter and user identifiers. Every value is a string, so a reading such as 10.82 must be
     * parsed before arithmetic. The sample shows that usage can be negative, as in -2.29.
     */
    public static class OperationListDTO {
        /**
         * beginMonth : 201911
         * beginNumber : 10.82
         * endMonth : 201912
         * endNumber : 11.11
         * fareMoney : 0.00
         * meterAddr : 01432401811010339446889613
         * meterType : 64
         * operDate : 20191210
         * opermonth : 201911
         * payMark : 001
         * price : 0.50
         * useNumber : -2.29
         * userCode : 1
         * userName : 第一名住户
         */

        private String beginMonth;
        /**
         * Reading at the start of the period, with endNumber closing it; useNumber is stored as
         * sent, not derived from these two readings here.
         */
        private String beginNumber;
        private String endMonth;
        private String endNumber;
        private String fareMoney;
        /**
         * Long digit string identifying the meter; keeping it a string preserves the leading zeros
         * and full length, which a numeric type would lose.
         */
        private String meterAddr;
        private String meterType;
        /**
         * Operation day as compact digits, while opermonth holds a six-digit month; in the sample,
         * opermonth equals beginMonth.
         */
        private String operDate;
        private String opermonth;
        private String payMark;
        private String price;
        private String useNumber;
        private String userCode;
        private String userName;

        /**
         * Same factory pair as on UserRecord, typed to a single operation row so one row can be
         * parsed on its own.
         */
        public static OperationListDTO objectFromData(String str) {

            return new Gson().fromJson(str, OperationListDTO.class);
        }

        public static OperationListDTO objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), OperationListDTO.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public String getBeginMonth() {
            return beginMonth;
        }

        public void setBeginMonth(String beginMonth) {
            this.beginMonth = beginMonth;
        }

        public String getBeginNumber() {
            return beginNumber;
        }

        public void setBeginNumber(String beginNumber) {
            this.beginNumber = beginNumber;
        }

        public String getEndMonth() {
            return endMonth;
        }

        public void setEndMonth(String endMonth) {
            this.endMonth = endMonth;
        }

        public String getEndNumber() {
            return endNumber;
        }

        public void setEndNumber(String endNumber) {
            this.endNumber = endNumber;
        }

        public String getFareMoney() {
            return fareMoney;
        }

        public void setFareMoney(String fareMoney) {
            this.fareMoney = fareMoney;
        }

        public String getMeterAddr() {
            return meterAddr;
        }

        public void setMeterAddr(String meterAddr) {
            this.meterAddr = meterAddr;
        }

        public String getMeterType() {
            return meterType;
        }

        public void setMeterType(String meterType) {
            this.meterType = meterType;
        }

        public String getOperDate() {
            return operDate;
        }

        public void setOperDate(String operDate) {
            this.operDate = operDate;
        }

        public String getOpermonth() {
            return opermonth;
        }

        public void setOpermonth(String opermonth) {
            this.opermonth = opermonth;
        }

        public String getPayMark() {
            return payMark;
        }

        public void setPayMark(String payMark) {
            this.payMark = payMark;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUseNumber() {
            return useNumber;
        }

        public void setUseNumber(String useNumber) {
            this.useNumber = useNumber;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * One payment row: the bought amount, the money paid, the payment time, payment and
     * transaction identifiers and a result code, tied to a meter and a user code. Values stay
     * strings as sent, and nothing here interprets payResult.
     */
    public static class PayListDTO {
        /**
         * buyInt : 8.00
         * meterAddr : 01432401811010339446889613
         * meterType : 64
         * money : 16.00
         * payDate : 2019-07-26 16:28:20
         * payID : A2626375275661701868544
         * payResult : 0000H
         * transId : 0af831101640417439846889613
         * userCode : 1
         */

        private String buyInt;
        /**
         * Same kind of meter identifier as in OperationListDTO, so a payment can be matched to
         * operation rows for the same meter.
         */
        private String meterAddr;
        private String meterType;
        private String money;
        /**
         * A full date and time with separators, unlike the compact operDate digits, so the two
         * lists need different parsing patterns.
         */
        private String payDate;
        private String payID;
        private String payResult;
        private String transId;
        private String userCode;

        /**
         * Single payment row factory; it behaves like UserRecord's pair, including the null result
         * on a JSONException in the keyed form.
         */
        public static PayListDTO objectFromData(String str) {

            return new Gson().fromJson(str, PayListDTO.class);
        }

        public static PayListDTO objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                return new Gson().fromJson(jsonObject.getString(key), PayListDTO.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public String getBuyInt() {
            return buyInt;
        }

        public void setBuyInt(String buyInt) {
            this.buyInt = buyInt;
        }

        public String getMeterAddr() {
            return meterAddr;
        }

        public void setMeterAddr(String meterAddr) {
            this.meterAddr = meterAddr;
        }

        public String getMeterType() {
            return meterType;
        }

        public void setMeterType(String meterType) {
            this.meterType = meterType;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPayDate() {
            return payDate;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        public String getPayID() {
            return payID;
        }

        public void setPayID(String payID) {
            this.payID = payID;
        }

        public String getPayResult() {
            return payResult;
        }

        public void setPayResult(String payResult) {
            this.payResult = payResult;
        }

        public String getTransId() {
            return transId;
        }

        public void setTransId(String transId) {
            this.transId = transId;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }
    }
}
