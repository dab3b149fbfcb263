/*
 * Adds a single String id to BaseReq's fields.
 */
package com.minezo.miaojue.RxHttp.bean.like;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class LikeCommReq extends BaseReq {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
