/*
 * Adds one String id to the inherited BaseReq fields.
 */
package com.minezo.miaojue.RxHttp.bean.ball;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class PlanetDetailReq extends BaseReq {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
