/*
 * Paged reply query. comment_id is a String, and page and num are ints that default to 0.
 */
package com.minezo.miaojue.RxHttp.bean.comm;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class ReplyListReq extends BaseReq {
    private String comment_id;
    private int page;
    private int num;

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
