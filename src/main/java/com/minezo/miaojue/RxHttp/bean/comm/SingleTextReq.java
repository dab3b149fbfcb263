/*
 * Adds only a String type to the fields BaseReq fills at construction.
 */
package com.minezo.miaojue.RxHttp.bean.comm;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class SingleTextReq extends BaseReq {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
