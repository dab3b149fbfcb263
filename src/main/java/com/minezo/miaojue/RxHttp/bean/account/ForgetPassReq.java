/*
 * Request body for resetting a password. Creating it runs the BaseReq constructor first, so token,
 * uuid, timestamp and sign are fixed at construction. The setters only add the form fields, and
 * any field left unset stays null.
 */
package com.minezo.miaojue.RxHttp.bean.account;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class ForgetPassReq extends BaseReq {
    private String phone;
    private String passwd_new;
    private String captcha;
    private String key;
    /**
     * passwd_repetition is sent beside passwd_new. Nothing in this class compares the two values.
     */
    private String passwd_repetition;
    private String phonecode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasswd_new() {
        return passwd_new;
    }

    public void setPasswd_new(String passwd_new) {
        this.passwd_new = passwd_new;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPasswd_repetition() {
        return passwd_repetition;
    }

    public void setPasswd_repetition(String passwd_repetition) {
        this.passwd_repetition = passwd_repetition;
    }

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }
}
