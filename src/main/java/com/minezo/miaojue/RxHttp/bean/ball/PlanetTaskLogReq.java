/*
 * Paged request. page and num are ints that stay 0 unless set.
 */
package com.minezo.miaojue.RxHttp.bean.ball;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class PlanetTaskLogReq extends BaseReq {
    private int num;
    private int page;

    public void setNum(int num) {
        this.num = num;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
