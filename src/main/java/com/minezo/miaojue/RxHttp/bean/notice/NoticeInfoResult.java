package com.minezo.miaojue.RxHttp.bean.notice;

/**
 * Unread counts of system (type1) and official (type2) notices.
 */
public class NoticeInfoResult {
    private String type1;
    private String type2;

    public String getType1() {
        return type1;
    }

    public String getType2() {
        return type2;
    }
}
