/*
 * Adds one String id to the inherited BaseReq fields.
 */
package com.minezo.miaojue.RxHttp.bean.like;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class LikeVideoReq extends BaseReq {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
