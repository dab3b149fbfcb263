/*
 * Notice detail payload: a title string and a content string, read-only here.
 */
package com.minezo.miaojue.RxHttp.bean.notice;

public class NoticeDeatilReault {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
