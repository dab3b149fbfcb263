/*
 * Carries three string values, passwd, passwd_new and passwd_repetition, on top of whatever
 * BaseReq holds, through plain getters and setters.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class ChangePayPwdReq extends BaseReq{

    /**
     * Each field is null until its setter runs, and no setter trims or validates its value or
     * compares it with the others.
     */
    private String passwd;
    private String passwd_new;
    private String passwd_repetition;

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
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
