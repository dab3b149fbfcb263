/*
 * Adds one String id to BaseReq's fields.
 */
package com.minezo.miaojue.RxHttp.bean.notice;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class NoticeDetailReq extends BaseReq {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
