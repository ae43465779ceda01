/*
 * Holds one dropdown option: an id whose meaning depends on the builder, a display name, an
 * optional date, and a checked flag.
 */
package com.telvivo.jinxin.park.model.bean;

import com.telvivo.base.lib.model.BaseModel;

import java.util.Date;

public class DiningFilterBean implements BaseModel{

    public int id;
    public String name;
    /** 预约日期下拉筛选集合时，使用到这个参数 */
    public Date date;
    public boolean isCheck;

    public DiningFilterBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
