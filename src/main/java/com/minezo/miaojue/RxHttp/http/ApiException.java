package com.minezo.miaojue.RxHttp.http;

/**
 * A server answer that is not a success, carrying its errcode and errmsg.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
