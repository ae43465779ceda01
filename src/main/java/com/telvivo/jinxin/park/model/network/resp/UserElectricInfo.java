package com.telvivo.jinxin.park.model.network.resp;

/**
 * Electricity account of a room: balance, account number and meter.
 */
public class UserElectricInfo {

    private String remnant;
    private String userCode;
    private String address;
    private String reserve;
    private String meterAddr;
    private String userName;
    private String doorplate;

    public String getRemnant() {
        return remnant;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getAddress() {
        return address;
    }

    /** Numeric text: the caller parses it as a double. */
    public String getReserve() {
        return reserve;
    }

    public String getMeterAddr() {
        return meterAddr;
    }

    public String getUserName() {
        return userName;
    }

    public String getDoorplate() {
        return doorplate;
    }
}
