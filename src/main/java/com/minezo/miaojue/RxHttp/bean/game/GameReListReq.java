/*
 * Request bean extending BaseReq with three int fields. As primitives they default to 0 when never
 * set, so an unset field reads as 0 and cannot be told apart from an explicit 0.
 */
package com.minezo.miaojue.RxHttp.bean.game;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class GameReListReq extends BaseReq {

    private int num;
    private int re;
    private int device_type;


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRe() {
        return re;
    }

    public void setRe(int re) {
        this.re = re;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

}
