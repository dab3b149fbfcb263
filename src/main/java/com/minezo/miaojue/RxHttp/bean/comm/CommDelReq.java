/*
 * Adds a single String id to BaseReq's fields.
 */
package com.minezo.miaojue.RxHttp.bean.comm;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class CommDelReq extends BaseReq {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
