package com.minezo.miaojue.RxHttp.bean.like;

/**
 * errcode is boxed: VideoDetailActivity calls intValue() on it.
 */
public class LikeVideoResult {
    private Integer errcode;
    private String errmsg;
    private int type;

    public Integer getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getType() {
        return type;
    }
}
