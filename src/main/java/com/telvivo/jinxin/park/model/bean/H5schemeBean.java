/*
 * Carries the fields of a custom-scheme link and the share and login context that goes with it,
 * and turns them back into that link or into a readable log string. Both methods append every
 * field in the same fixed order.
 */
package com.telvivo.jinxin.park.model.bean;

import com.telvivo.base.lib.model.BaseModel;

public class H5schemeBean implements BaseModel{

    public String type;
    public String objectId;

    public String recommendCode;
    public String recommenderType;  // 分享用户的1用户 2商家

    public String token;
    public String userType; // 1用户 2商家
    public String userId;


    /**
     * Builds the link as a query string in a fixed field order; a null field is appended as the
     * text null, for example type=null.
     */
    public String getH5Uri() {
        //budjlx://main.djlx?type=*&objectId=*&recommendCode=*&recommenderType=*&token=*&userType=*&userId=*
        StringBuilder sb = new StringBuilder();
        sb.append("budjlx://main.djlx?type=");
        sb.append(type);
        sb.append("&objectId=");
        sb.append(objectId);

        sb.append("&recommendCode=");
        sb.append(recommendCode);
        sb.append("&recommenderType=");
        sb.append(recommenderType);

        sb.append("&token=");
        sb.append(token);
        sb.append("&userType=");
        sb.append(userType);
        sb.append("&userId=");
        sb.append(userId);
        String sc = sb.toString();
        return sc;
    }

    @Override
    public String toString() {
        // Lists the same fields as label:value pairs separated by " ,", and it also prints null
        // fields as null.
        StringBuilder sb = new StringBuilder();
        sb.append("type:");
        sb.append(type);
        sb.append(" ,objectId:");
        sb.append(objectId);

        sb.append(" ,recommendCode:");
        sb.append(recommendCode);
        sb.append(" ,recommenderType:");
        sb.append(recommenderType);

        sb.append(" ,token:");
        sb.append(token);
        sb.append(" ,userType:");
        sb.append(userType);
        sb.append(" ,userId:");
        sb.append(userId);
        String sc = sb.toString();
        return sc;
    }
}
