/*
 * Static helpers that turn strings and local files into multipart request parts for Retrofit
 * uploads. Image uploads go through Images.getFile with a 1000 by 1000 bound and get a detected
 * MIME type. Media uploads send the file as is.
 */
package com.telvivo.base.lib.retrofit;

import android.content.Context;
import android.net.Uri;

import com.telvivo.base.lib.utils.Files;
import com.telvivo.base.lib.utils.Images;
import com.telvivo.base.lib.utils.LogUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 网络访问
 */
public class OkHttps {
    private static final String TAG = OkHttps.class.getSimpleName();

    /**
     * 普通参数转化为requestBody
     */
    public static RequestBody createPartFromString(String descriptionString) {
        // Text is encoded with the platform default charset, UTF-8 on Android, and a null string
        // throws NullPointerException.
        return RequestBody.create(MultipartBody.FORM, descriptionString.getBytes());
    }

    /**
     * 上传文件转化为requestBody，图片按1000x1000读取
     */
    public static MultipartBody.Part prepareFilePart(Context context, String partName, String path) {
        File file = Files.getFile(path);
        LogUtil.D(TAG, "prepareFilePart>>" + file.getAbsolutePath());
        byte[] image = Images.getFile(file.getAbsolutePath(), 1000, 1000);
        RequestBody requestFile =
                RequestBody.create(MediaType.parse(Files.getMimeType(context, Uri.fromFile(file))), image);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * 上传文件转化为requestBody
     */
    public static MultipartBody.Part prepareFilePartForMedia(String partName, String path) {
        File file = Files.getFile(path);
        // Unlike prepareFilePart, this neither resizes the file nor types it by content. Every
        // part is labelled multipart/form-data and read from disk when the request is written.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }



}
