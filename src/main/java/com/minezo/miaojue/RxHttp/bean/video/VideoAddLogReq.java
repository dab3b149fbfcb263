/*
 * Write-only paging request of page and num, added to the BaseReq fields; both are 0 until set.
 */
package com.minezo.miaojue.RxHttp.bean.video;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class VideoAddLogReq extends BaseReq {
    private int page;
    private int num;

    public void setPage(int page) {
        this.page = page;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
