/*
 * Paged request like PlanetTaskLogReq, with an extra int status. All three ints default to 0 when
 * unset.
 */
package com.minezo.miaojue.RxHttp.bean.ball;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class PlanetTaskReq extends BaseReq {
    private int num;
    private int page;
    private int status;

    public void setNum(int num) {
        this.num = num;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
