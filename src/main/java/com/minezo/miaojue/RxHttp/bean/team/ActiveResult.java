/*
 * Bean of four String fields with no logic. Every field is a String, so arithmetic on any of them
 * needs parsing first, and each may be null when unset.
 */
package com.minezo.miaojue.RxHttp.bean.team;

public class ActiveResult {

    private String active;
    private String team_active;
    private String community_active;
    /**
     * addn is a String here but a Double in BallTaskResult.BallList, so values of the two types
     * are not interchangeable.
     */
    private String addn;

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getTeam_active() {
        return team_active;
    }

    public void setTeam_active(String team_active) {
        this.team_active = team_active;
    }

    public String getCommunity_active() {
        return community_active;
    }

    public void setCommunity_active(String community_active) {
        this.community_active = community_active;
    }

    public String getAddn() {
        return addn;
    }

    public void setAddn(String addn) {
        this.addn = addn;
    }
}
