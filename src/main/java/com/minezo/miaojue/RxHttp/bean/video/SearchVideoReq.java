/*
 * Write-only holder of user_id and keywords as filters, with page and num for paging, added to the
 * BaseReq fields; the ints start at 0 and the strings at null.
 */
package com.minezo.miaojue.RxHttp.bean.video;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class SearchVideoReq extends BaseReq {
    private String user_id;
    private String keywords;
    private int page;
    private int num;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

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
