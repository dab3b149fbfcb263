package com.minezo.miaojue.RxHttp.bean.account;

/**
 * build and type are numeric strings, parsed by SplashActivity.
 */
public class VersionResult {
    private String build;
    private String type;
    private String url;
    private String intro;

    public String getBuild() {
        return build;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getIntro() {
        return intro;
    }
}
