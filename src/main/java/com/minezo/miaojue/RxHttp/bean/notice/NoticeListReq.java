/*
 * Paged notice query. page and num are ints that default to 0, while the String type stays null
 * unless set.
 */
package com.minezo.miaojue.RxHttp.bean.notice;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class NoticeListReq extends BaseReq {
    private int num;
    private int page;
    private String type;

    public void setNum(int num) {
        this.num = num;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setType(String type) {
        this.type = type;
    }
}
