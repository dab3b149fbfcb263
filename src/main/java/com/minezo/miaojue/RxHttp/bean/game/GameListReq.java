/*
 * Paged game query. device_type is an int here, unlike the String device_type in LoginReq and
 * RegisterReq. keywords stays null unless set.
 */
package com.minezo.miaojue.RxHttp.bean.game;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class GameListReq extends BaseReq {
    private int device_type;
    private int num;
    private int page;
    private String keywords;

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
