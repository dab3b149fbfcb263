/*
 * Write-only holder of user_id with page and num paging, added to the BaseReq fields; the ints
 * start at 0.
 */
package com.minezo.miaojue.RxHttp.bean.video;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class VideoLikeListReq extends BaseReq {
    private String user_id;
    private int page;
    private int num;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
