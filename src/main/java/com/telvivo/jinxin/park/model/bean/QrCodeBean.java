/*
 * Holds the fields carried inside a QR code and converts them to and from JSON through the shared
 * Gsons instance.
 */
package com.telvivo.jinxin.park.model.bean;

import android.text.TextUtils;

import com.telvivo.base.lib.model.BaseModel;
import com.telvivo.base.lib.utils.Gsons;

public class QrCodeBean implements BaseModel{

    public String objectId;
    public String objectType;
    public String recommenderCode;//  邀请码
    public String recommenderType;
    public String activityType;


    public String getJson(){
        return Gsons.get().toJson(this);
    }

    public static QrCodeBean getObjectBean(String content){

        // Null or empty content gives null without any parsing.
        if(!TextUtils.isEmpty(content)){
            QrCodeBean bean = Gsons.get().fromJson(content,QrCodeBean.class);
            return bean;
        }

        return null;
    }


}
