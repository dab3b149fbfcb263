/*
 * Paged query with page and num ints, which default to 0, plus a video_id string that stays null
 * unless set.
 */
package com.minezo.miaojue.RxHttp.bean.comm;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class CommReq extends BaseReq {
    private int num;
    private int page;
    private String video_id;

    public void setNum(int num) {
        this.num = num;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
