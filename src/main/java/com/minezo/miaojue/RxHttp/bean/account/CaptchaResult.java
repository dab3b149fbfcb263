/*
 * Holds the key and url of a captcha answer, both read-only here.
 */
package com.minezo.miaojue.RxHttp.bean.account;

public class CaptchaResult {
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
