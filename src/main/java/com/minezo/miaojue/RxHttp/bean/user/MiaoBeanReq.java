/*
 * Paged query with an int type. page, num and type all default to 0 until set.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class MiaoBeanReq extends BaseReq {
    private int num;
    private int page;
    private int type;

    public void setNum(int num) {
        this.num = num;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setType(int type) {
        this.type = type;
    }
}
