package com.telvivo.jinxin.park.model.bean;

import com.telvivo.base.lib.model.BaseModel;

/**
 * Recharge activity shown above the amounts. The id is a String so that a missing one reads as null.
 */
public class RechargeDetail implements BaseModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
