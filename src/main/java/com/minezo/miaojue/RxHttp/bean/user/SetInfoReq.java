/*
 * Write-only holder of intro, nickname and head_portrait, added to the BaseReq fields; each stays
 * null unless its setter is called.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class SetInfoReq extends BaseReq {
    private String intro;
    private String nickname;
    private String head_portrait;

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }
}
