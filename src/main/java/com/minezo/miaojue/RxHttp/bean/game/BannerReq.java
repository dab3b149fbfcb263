/*
 * Adds one int type, 0 when unset, to BaseReq's fields.
 */
package com.minezo.miaojue.RxHttp.bean.game;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class BannerReq extends BaseReq {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
