/*
 * Serializable cart row with goods id, name, counts and prices; the sample payload above uses
 * upper-case keys and string values, while the fields are lower-case and typed as int, double or
 * boolean.
 */
package com.telvivo.base.lib.model.bean;

import com.telvivo.base.lib.model.BaseModel;

public class SupplyCartBean implements BaseModel {

    /**
     * "COM_NUM": "2",
     * "CREATE_TIME": "2023-10-29 18:50:22.0",
     * "GOOD_ID": "1",
     * "GOOD_NAME": "商品名字",
     * "GOOD_NUM": "1",
     * "GOOD_PRICE": "10.00",
     * "ID": "7",
     * "PROXY_PRICE": "9.00",
     * "STATUS": "1",
     * "num": "20"
     */


    public int com_num;
    public String create_time;
    public int good_id;
    public String good_name;
    public int good_num;
    public double good_price;
    public int id;
    public String list_pic;
    public double proxy_price;
    public int status;
    public int num;
    public boolean isCheck;
    public int position;
}
