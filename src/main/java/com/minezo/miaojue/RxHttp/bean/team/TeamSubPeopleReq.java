/*
 * Paged team query with an int is_realname filter. All three ints are 0 until their setters run.
 */
package com.minezo.miaojue.RxHttp.bean.team;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class TeamSubPeopleReq extends BaseReq {
    private int num;
    private int page;
    private int is_realname;

    public void setNum(int num) {
        this.num = num;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setIs_realname(int is_realname) {
        this.is_realname = is_realname;
    }
}
