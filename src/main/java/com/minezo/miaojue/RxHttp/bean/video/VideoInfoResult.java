/*
 * Read-only profile data: nickname, head_portrait, team_level_icon, vip_name, lv_name, no and
 * intro, fans, follow, like, receive_like and production counts as strings, and an int is_follow
 * flag. No field has a setter, so the values stay as filled.
 */
package com.minezo.miaojue.RxHttp.bean.video;

public class VideoInfoResult {
    private String nickname;
    private String head_portrait;
    private String team_level_icon;
    private String vip_name;
    private String lv_name;
    private String no;
    private String intro;
    private String fans_count;
    private String follow_count;
    private String receive_like_count;
    /**
     * is_follow is the only field that is not a string; as a primitive it reads 0 when absent, and
     * unlike ReVideoResult.Video there is no setter to change it later.
     */
    private int is_follow;
    private String like_count;
    private String production_count;

    public String getNickname() {
        return nickname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getTeam_level_icon() {
        return team_level_icon;
    }

    public String getVip_name() {
        return vip_name;
    }

    public String getLv_name() {
        return lv_name;
    }

    public String getNo() {
        return no;
    }

    public String getIntro() {
        return intro;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public String getReceive_like_count() {
        return receive_like_count;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getProduction_count() {
        return production_count;
    }
}
