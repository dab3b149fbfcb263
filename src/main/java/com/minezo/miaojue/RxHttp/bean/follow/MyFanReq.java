/*
 * Paged fan query. page and num are ints that default to 0, and keywords stays null unless set.
 */
package com.minezo.miaojue.RxHttp.bean.follow;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class MyFanReq extends BaseReq {
    private int num;
    private String keywords;
    private int page;

    public void setNum(int num) {
        this.num = num;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
