package com.minezo.miaojue.RxHttp.bean;

/**
 * Payload of the action endpoints. type answers likes (1 liked, 2 unliked); content is the
 * agreement HTML.
 */
public class ResultModel {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
