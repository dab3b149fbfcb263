package com.minezo.miaojue.RxHttp.bean;

/**
 * Envelope of every answer: errcode 0 means success and data holds the payload.
 */
public class BaseModel<T> {
    private int errcode;
    private String errmsg;
    private T data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }
}
