/*
 * Holds the content for a share sheet and builds share links: a visitor link from a customer id,
 * and an object link whose page path depends on the object type.
 */
package com.telvivo.jinxin.park.model.bean;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.BaseModel;

public class ShareInfoBean implements BaseModel{

    /** 分享类型 */
    public int type;
    /** 分享图片地址 */
    public String pic;
    /** 分享内容 */
    public String content;
    /** 分享标题 */
    public String title;

    /** 分享url */
    public String url;


    /** 访客分享链接，id 为数字时去掉小数部分 */
    public String getShareUrl_vistor(String cust_id){

        String result = null;

        try {
            // A numeric id is cut to an int, so 12.0 becomes 12; an id that fails to parse,
            // including null, goes into the link as given.
            double value = Double.parseDouble(cust_id);

            String format = String.format(F.SHARE_INVITE_URL+"/h5/#/visitor?id=%s", ((int) value)+"");
            result = format;

        } catch (Exception e) {
            String format = String.format(F.SHARE_INVITE_URL+"/h5/#/visitor?id=%s", cust_id);
            result = format;
        }

        return result;
    }

    /** 按分享对象类型拼接分享链接 */
    public String getShareUrl(int objectType,int objectId,int recommenderType,String recommenderCode){

        // Types 1 to 6 each pick a detail page, and any other type falls back to home; for
        // example, objectType 2 gives goodsDetail.
        String flag = "home";
        if(objectType == 1){
            flag = "activityDetail";
        }else if(objectType == 2){
            flag = "goodsDetail";
        }else if(objectType == 3){
            flag = "join";
        }else if(objectType == 4){
            flag = "consultDetail";
        }else if(objectType == 5){
            flag = "hotDetail";
        }else if(objectType == 6){
            flag = "travelDetail";
        }
        String format = String.format("https://www.share-host.example"+"/H5/#/%s?recommenderCode=%s&recommenderType=%s&objectId=%s&objectType=%s", flag,recommenderCode,recommenderType+"",objectId+"",objectType+"");

        return format;
    }
}
