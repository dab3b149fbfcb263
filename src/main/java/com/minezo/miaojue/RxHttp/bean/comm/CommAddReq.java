/*
 * Carries a target id and a content string besides the fields BaseReq fills at construction.
 */
package com.minezo.miaojue.RxHttp.bean.comm;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

/**
 * id is the video id.
 */
public class CommAddReq extends BaseReq {
    private String id;
    private String content;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
