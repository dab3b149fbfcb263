/*
 * Holds two URL strings; url can only be read, while callers can also overwrite url2.
 */
package com.minezo.miaojue.RxHttp.bean.user;

public class UpImgResult {
    private String url;
    private String url2;

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }
}
