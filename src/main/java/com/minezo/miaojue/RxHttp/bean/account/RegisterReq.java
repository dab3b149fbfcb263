/*
 * Registration form body. It adds ten String fields to the four that BaseReq's constructor fills
 * as soon as the object is created. A field whose setter is never called stays null, since every
 * field here is a String.
 */
package com.minezo.miaojue.RxHttp.bean.account;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class RegisterReq extends BaseReq {
    private String phone;
    private String phonecode;
    private String password;
    /**
     * pay_password is held apart from password. Nothing in this class checks either value or
     * compares them.
     */
    private String pay_password;
    private String captcha;
    /**
     * share_code has both a getter and a setter, and it stays null when left unset.
     */
    private String share_code;
    /**
     * key and captcha have setters only, with no getters in this class.
     */
    private String key;
    /**
     * The device fields mirror those in LoginReq and are separate from BaseReq's uuid.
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

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getShare_code() {
        return share_code;
    }

    public void setShare_code(String share_code) {
        this.share_code = share_code;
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
