/*
 * Gson target for the server's common response envelope: a code, a message, a generic payload, two
 * integer flags and optional paging data. Callers inspect the code through isSuccess,
 * isTokenInvalid and isDataEmpty. These compare it as a string against 200, against 401 or 101,
 * and against 400.
 */
package com.telvivo.base.lib.retrofit;

import com.telvivo.base.lib.model.bean.PageLimitVo;
import com.telvivo.base.lib.utils.StringLibUtils;
import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回数据basebean
 * 判断是否成功就是判断key是否等于200
 */
public class ApiResponseBody<T> {
    /**
     * Gson fills key from a JSON field named key or, failing that, code, so both server formats
     * reach the same getters.
     */
    @SerializedName(value = "key", alternate = {"code"})
    private String key;
    @SerializedName(value = "message", alternate = {"text"})
    private String message;
    /**
     * The payload may arrive under any of four names. T decides how Gson converts it, and a raw
     * ApiResponseBody leaves it as Gson's generic maps and lists.
     */
    @SerializedName(value = "result", alternate = {"object","rows","data"})
    private T result;

    /**
     * Primitive fields stay 0 when the response omits them.
     */
    @SerializedName(value = "returntype")
    private int returntype;

    @SerializedName(value = "status")
    private int status;

    // 分页信息
    private PageLimitVo pageLimit;

    /**
     * 获取返回编码
     */
    public String getKey() {
        return key;
    }

    /**
     * 设置返回编码
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * 获取响应内容
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置响应内容
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取响应结果
     */
    public T getResult() {
        return result;
    }

    /**
     * 设置响应结果
     */
    public void setResult(T result) {
        this.result = result;
    }

    public int getReturntype() {
        return returntype;
    }

    public void setReturntype(int returntype) {
        this.returntype = returntype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PageLimitVo getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(PageLimitVo pageLimit) {
        this.pageLimit = pageLimit;
    }

    /*是否成功业务逻辑*/
    public boolean isSuccess() {
        return StringLibUtils.equals(key, 200);
    }

    public boolean isTokenInvalid() {
        return StringLibUtils.equals(key, 401) || StringLibUtils.equals(key, 101);
    }

    public boolean isDataEmpty() {
        return StringLibUtils.equals(key, 400);
    }

}
