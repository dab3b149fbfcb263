/*
 * Read-only pair of a url string and a code string, with no setters.
 */
package com.minezo.miaojue.RxHttp.bean.user;

public class ShareUrlResult {
    private String url;
    private String code;

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }
}
