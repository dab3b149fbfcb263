/*
 * Carries a new phone, its phonecode and a content string. None of them has a getter in this
 * class, and each stays null unless set.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class ChangePhoneReq extends BaseReq {
    private String content;
    private String phone;
    private String phonecode;

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }
}
