package com.minezo.miaojue.RxHttp.bean.follow;

/**
 * Sits in data, beside the envelope's own errcode. Boxed: callers call intValue() and test
 * errcode against null.
 */
public class FollowResult {
    private Integer type;
    private Integer errcode;
    private String errmsg;

    public Integer getType() {
        return type;
    }

    public Integer getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
