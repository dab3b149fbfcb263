/*
 * Read-only holder of nickname, head_portrait and intro; with no setters or constructor, these
 * stay null unless filled reflectively.
 */
package com.minezo.miaojue.RxHttp.bean.user;

public class SetInfoResult {
    private String nickname;
    private String head_portrait;
    private String intro;

    public String getNickname() {
        return nickname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getIntro() {
        return intro;
    }
}
