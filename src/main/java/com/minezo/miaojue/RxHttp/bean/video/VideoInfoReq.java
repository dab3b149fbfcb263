/*
 * Write-only holder of a single id, added to the BaseReq fields.
 */
package com.minezo.miaojue.RxHttp.bean.video;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class VideoInfoReq extends BaseReq {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
