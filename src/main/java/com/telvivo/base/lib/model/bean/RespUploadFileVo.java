/*
 * Wraps an upload response's status code, message and list of uploaded files, and turns that list
 * into forms a caller can send on: one separated URL string built by F, or JSON arrays holding
 * each file's size, names, dimensions and url. isOk and isTokenInvalid read only key. An absent or
 * empty list gives "" or "[]" rather than null.
 */
package com.telvivo.base.lib.model.bean;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件接口的返回数据
 */
public class RespUploadFileVo implements BaseModel {

    /**
     * 状态码,200成功,其他异常
     */
    public int key;
    /**
     * 返回消息
     */
    public String message;
    /**
     * 返回数据
     */
    public List<UploadFileVo> data;

    public RespUploadFileVo() {
    }

    public boolean isOk() {
        return key == 200;
    }

    public boolean isTokenInvalid() {
        // True for key 401 or 101; 200 and every other code give false.
        return key == 401 || key == 101 || key == 401;
    }

    /**
     * 获取图片 url ,并以 “,”分隔
     */
    public String getPictureWithSplit() {
        if (data == null || data.size() == 0) {
            return "";
        }
        // Collects each item's url in list order, null urls included, before F joins them.
        List<String> uploadImageResponses = new ArrayList<>();

        for (UploadFileVo uploadFileVo : data) {
            uploadImageResponses.add(uploadFileVo.url);
        }

        return F.getPictureWithSplit(uploadImageResponses);
    }


    /**
     * 获取全部上传文件信息的 JSON 数组，每项含 fname、fsize、imageHigh、imageWidth、name、url
     */
    public String getUrlJson() {
        if (data == null || data.size() == 0) {
            return "[]";
        }
        JSONArray jsonArray = new JSONArray();
        for (UploadFileVo uploadFileVo : data) {
            JSONObject object = new JSONObject();
            // A JSONException on one put is printed and the object, with whatever keys went in, is
            // still appended, so the array keeps one entry per file.
            try {
                object.put("fsize", uploadFileVo.fsize);
                object.put("fname", uploadFileVo.fname);
                object.put("imageHigh", uploadFileVo.imageHigh);
                object.put("imageWidth", uploadFileVo.imageWidth);
                object.put("name", uploadFileVo.name);
                object.put("url", uploadFileVo.url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(object);
        }
        return jsonArray.toString();
    }

    /**
     * 获取指定下标的上传文件信息（下标越界时取第一个），以只含一项的 JSON 数组返回
     */
    public String getUrlJson(int index) {
        if (data == null || data.size() == 0) {
            return "[]";
        }
        // Only an index at or past the end falls back to the first item, e.g. index 5 with 3 files
        // reads data.get(0); a negative index is left unchanged.
        if (index >= data.size()) {
            index = 0;
        }
        JSONArray jsonArray = new JSONArray();
        UploadFileVo uploadFileVo = data.get(index);
        JSONObject object = new JSONObject();
        try {
            object.put("fsize", uploadFileVo.fsize);
            object.put("fname", uploadFileVo.fname);
            object.put("imageHigh", uploadFileVo.imageHigh);
            object.put("imageWidth", uploadFileVo.imageWidth);
            object.put("name", uploadFileVo.name);
            object.put("url", uploadFileVo.url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(object);

        return jsonArray.toString();
    }

}
