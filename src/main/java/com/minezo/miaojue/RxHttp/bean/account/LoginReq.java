/*
 * Login form body. Each new instance already carries token, uuid, timestamp and sign from
 * BaseReq's constructor. A reused instance keeps its old timestamp and sign, so build a fresh one
 * for each call.
 */
package com.minezo.miaojue.RxHttp.bean.account;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class LoginReq extends BaseReq {
    private String phone;
    private String password;
    private String captcha;
    private String key;
    /**
     * The three device fields are separate from BaseReq's uuid. Each stays null unless its setter
     * is called.
     */
    private String device_token;
    private String device_type;
    private String device_uuid;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }
}
