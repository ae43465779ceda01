/*
 * Holds one license plate entry: the plate text, an input type that starts in digit mode (1), and
 * a date.
 */
package com.telvivo.jinxin.park.model.bean;

import com.telvivo.base.lib.model.BaseModel;

import java.util.Date;

public class CarPlateBean implements BaseModel{

    public String carPlate;
    //输入类型 0汉字 1数字 ** 默认是数字
    public int type = 1;
    public Date date;

    public CarPlateBean(){

    }

    public CarPlateBean(int type){
        this.type = type;
    }

}
