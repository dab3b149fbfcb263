/*
 * Paged request holding only page and num ints, both 0 until set.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class BeanLogReq extends BaseReq {
    private int num;
    private int page;

    public void setNum(int num) {
        this.num = num;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
