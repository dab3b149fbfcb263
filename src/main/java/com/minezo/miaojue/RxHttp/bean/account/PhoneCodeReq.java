/*
 * Adds only phone to the token, uuid, timestamp and sign inherited from BaseReq.
 */
package com.minezo.miaojue.RxHttp.bean.account;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class PhoneCodeReq extends BaseReq {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
