/*
 * Write-only holder of keywords plus page and num for paging, added to the BaseReq fields; page
 * and num are 0 until set.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class SearchUserReq extends BaseReq {
    private String keywords;
    private int page;
    private int num;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
