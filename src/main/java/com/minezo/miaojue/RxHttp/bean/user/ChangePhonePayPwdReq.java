/*
 * Holds phonecode, passwd_new and passwd_repetition as strings on a BaseReq subclass. It has the
 * same shape as ChangePayPwdReq, but takes phonecode where that class takes passwd.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class ChangePhonePayPwdReq extends BaseReq {
    /**
     * Setters store values exactly as given, so null or empty strings pass through unchanged.
     */
    private String phonecode;
    private String passwd_new;
    private String passwd_repetition;

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }

    public String getPasswd_new() {
        return passwd_new;
    }

    public void setPasswd_new(String passwd_new) {
        this.passwd_new = passwd_new;
    }

    public String getPasswd_repetition() {
        return passwd_repetition;
    }

    public void setPasswd_repetition(String passwd_repetition) {
        this.passwd_repetition = passwd_repetition;
    }
}
