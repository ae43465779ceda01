/*
 * Describes one uploaded file (names, size, dimensions, url, media type and index image) and moves
 * it to and from JSON. getJson writes all eight fields into a JSONObject; parseJson reads a string
 * through Gsons and copies the same eight fields onto this object. Size and dimensions are kept as
 * Strings.
 */
package com.telvivo.base.lib.model.bean;

import android.text.TextUtils;

import com.telvivo.base.lib.model.BaseModel;
import com.telvivo.base.lib.utils.Gsons;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求上传文件信息
 */
public class UploadFileVo implements BaseModel {
    //文件名
    public String fname;
    //文件大小
    public String fsize;
    //高度
    public String imageHigh;
    //宽度
    public String imageWidth;
    public String name;
    //文件地址
    public String url;

    public int mediaType;

    // 图片路径 或者 视频第一帧
    public String indexImage;

    public UploadFileVo() {
    }

    //用作显示
    public String getUrl() {
        return url;
    }

    /**
     * 返回上传到服务器中的数据
     */
    public String getJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("fsize", this.fsize);
            object.put("fname", this.fname);
            object.put("imageHigh", this.imageHigh);
            object.put("imageWidth", this.imageWidth);
            object.put("name", this.name);
            object.put("url", this.url);
            object.put("mediaType", this.mediaType);
            object.put("indexImage", this.indexImage);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the partly filled object is dropped and the caller gets "".
            return "";
        }
        return object.toString();
    }

    /**
     * 解析Json记录信息，用于更新 UI显示
     */
    public UploadFileVo parseJson(String str) {
        // Null or empty input, or a null parse result, leaves every field as it was and still
        // returns this, so calls can be chained.
        if (TextUtils.isEmpty(str)) {
            return this;
        }
        UploadFileVo uploadFileVo = Gsons.get().fromJson(str, UploadFileVo.class);
        if (uploadFileVo == null) {
            return this;
        }
        // Every field is overwritten, so keys absent from str set the Strings to null and
        // mediaType to 0.
        this.fsize = uploadFileVo.fsize;
        this.fname = uploadFileVo.fname;
        this.imageHigh = uploadFileVo.imageHigh;
        this.imageWidth = uploadFileVo.imageWidth;
        this.name = uploadFileVo.name;
        this.url = uploadFileVo.url;
        this.mediaType = uploadFileVo.mediaType;
        this.indexImage = uploadFileVo.indexImage;
        return this;
    }

}
