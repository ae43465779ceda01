// Stand-in for OkGo's com.lzy.okgo.model.Response: the result handed to a callback.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final String message;
    private final Throwable exception;

    public Response(T body, String message, Throwable exception) {
        this.body = body;
        this.message = message;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    /** The HTTP status message, or null when no response came. */
    public String message() {
        return message;
    }

    /** Why the request failed; null on success. */
    public Throwable getException() {
        return exception;
    }
}
