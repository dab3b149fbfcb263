/*
 * Two counts, follow and fans, both delivered as strings rather than numbers.
 */
package com.minezo.miaojue.RxHttp.bean.follow;

public class MyFollowInfoResult {
    private String follow;
    private String fans;

    public String getFollow() {
        return follow;
    }

    public String getFans() {
        return fans;
    }
}
