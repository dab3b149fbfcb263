/*
 * Purchase body. id is a String, number is an int that defaults to 0 when unset, and password is a
 * String.
 */
package com.minezo.miaojue.RxHttp.bean.ball;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class PlanetBuyReq extends BaseReq {
    private String id;
    private int number;
    private String password;

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
