/*
 * A plain holder for nineteen string fields about one user, each with a getter and setter and no
 * other logic. Unlike the request classes beside it, it does not extend BaseReq. No method
 * converts, checks or links one field to another, so any rule tying fields together lives with the
 * caller.
 */
package com.minezo.miaojue.RxHttp.bean.user;

public class UserInfoResult {

    /**
     * Every field here is a String, including ones whose names suggest numbers or levels, and each
     * one is null until set. A caller that compares or adds values must parse them itself and
     * handle null.
     */
    private String no;
    private String code;
    private String nickname;
    private String head_portrait;
    private String user_id;
    /**
     * bean and freeze_bean are kept as two independent strings. Setting one never updates the
     * other, and nothing checks that they agree.
     */
    private String bean;
    private String freeze_bean;
    /**
     * fruits and freeze_fruits follow the same pattern as the bean pair above: two separate
     * strings with no link kept between them.
     */
    private String fruits;
    private String freeze_fruits;
    /**
     * The *_name fields are stored apart from lv and vip, so updating one value of a pair leaves
     * its partner as it was.
     */
    private String lv_name;
    private String vip_name;
    private String lv;
    private String vip;
    /**
     * team_level, team_level_name and team_level_icon form a group of three separate strings, and
     * none of them is derived from the others.
     */
    private String team_level;
    private String team_level_name;
    private String team_level_icon;
    /**
     * day_bean is another free-standing string, with no relation to bean enforced here.
     */
    private String day_bean;
    private String phone;
    private String intro;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public String getFreeze_bean() {
        return freeze_bean;
    }

    public void setFreeze_bean(String freeze_bean) {
        this.freeze_bean = freeze_bean;
    }

    public String getFruits() {
        return fruits;
    }

    public void setFruits(String fruits) {
        this.fruits = fruits;
    }

    public String getFreeze_fruits() {
        return freeze_fruits;
    }

    public void setFreeze_fruits(String freeze_fruits) {
        this.freeze_fruits = freeze_fruits;
    }

    public String getLv_name() {
        return lv_name;
    }

    public void setLv_name(String lv_name) {
        this.lv_name = lv_name;
    }

    public String getVip_name() {
        return vip_name;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getTeam_level() {
        return team_level;
    }

    public void setTeam_level(String team_level) {
        this.team_level = team_level;
    }

    public String getTeam_level_name() {
        return team_level_name;
    }

    public void setTeam_level_name(String team_level_name) {
        this.team_level_name = team_level_name;
    }

    public String getTeam_level_icon() {
        return team_level_icon;
    }

    public void setTeam_level_icon(String team_level_icon) {
        this.team_level_icon = team_level_icon;
    }

    public String getDay_bean() {
        return day_bean;
    }

    public void setDay_bean(String day_bean) {
        this.day_bean = day_bean;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
