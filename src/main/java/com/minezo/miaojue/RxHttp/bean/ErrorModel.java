package com.minezo.miaojue.RxHttp.bean;

/**
 * A failed request as the view models see it: the server's errcode and errmsg.
 */
public class ErrorModel {
    private int errCode;
    private String errMessage;

    public ErrorModel(int errCode, String errMessage) {
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public String getErrMessage() {
        return errMessage;
    }
}
