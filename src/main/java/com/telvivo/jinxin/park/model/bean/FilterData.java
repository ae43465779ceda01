/*
 * Holds one selectable filter option with an id, a display name and a checked flag.
 */
package com.telvivo.jinxin.park.model.bean;

import com.telvivo.base.lib.model.BaseModel;

public class FilterData implements BaseModel{

    public int id;
    public String name;

    public boolean isCheck;

    public FilterData(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
