package com.minezo.miaojue.RxHttp.bean.follow;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

/**
 * id is the user to follow or unfollow.
 */
public class FollowReq extends BaseReq {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
