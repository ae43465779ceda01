/*
 * Runtime exception that carries a server or network error code with its message. Its predicates
 * classify that code by comparing it through StringLibUtils.equals against fixed numbers.
 */
package com.telvivo.base.lib.retrofit;

import com.telvivo.base.lib.utils.StringLibUtils;

public class ApiException extends RuntimeException{

    private String errorCode;

    public ApiException(String errorCode, String errorMessage){
        super(errorMessage);
        this.errorCode=errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public boolean isTokenInvalid() {
        return StringLibUtils.equals(errorCode,401) || StringLibUtils.equals(errorCode,101);
    }

    public boolean isNetDisconnect() {
        return StringLibUtils.equals(errorCode,999);
    }

    /**
     * Codes 101 and 401 appear here as well as in isTokenInvalid, so an invalid token is also
     * reported as a network error.
     */
    public boolean isNetError() {
        return StringLibUtils.equals(errorCode, 1000)
                || StringLibUtils.equals(errorCode,1003)
                || StringLibUtils.equals(errorCode,1001)
                || StringLibUtils.equals(errorCode,1002)
                || StringLibUtils.equals(errorCode,1005)
                || StringLibUtils.equals(errorCode,101)
                || StringLibUtils.equals(errorCode,401);
    }

    public boolean isDataEmpty() {
        return StringLibUtils.equals(errorCode,400);
    }

}
