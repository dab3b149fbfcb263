/*
 * Bean for team information: counts, level name and icon, a code, a dividend, an agent id, and a
 * nested AgentDTO with a nickname and head portrait. It has only getters and setters. The counts
 * and the level are Strings, dividend is a primitive double that reads 0.0 when unset, and agent
 * is an object reference that is null when absent.
 */
package com.minezo.miaojue.RxHttp.bean.team;

public class TeamInfoResult {

    private String team_active;
    private String community_active;
    /**
     * team_count, share_count and valid_count are all Strings, so summing or comparing them needs
     * parsing, and Integer.parseInt throws NumberFormatException on null or empty text.
     */
    private String team_count;
    private String share_count;
    private String valid_count;
    private String team_level;
    private String team_level_name;
    private String team_level_icon;
    private String code;
    /**
     * Because dividend is primitive, a missing value and a real zero both read as 0.0.
     */
    private double dividend;
    private String agentid;
    /**
     * agent may be null, so calling getAgent().getNickname() without a check throws
     * NullPointerException. agentid is kept separately as a String.
     */
    private AgentDTO agent;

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

    public String getTeam_count() {
        return team_count;
    }

    public void setTeam_count(String team_count) {
        this.team_count = team_count;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getValid_count() {
        return valid_count;
    }

    public void setValid_count(String valid_count) {
        this.valid_count = valid_count;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getDividend() {
        return dividend;
    }

    public void setDividend(double dividend) {
        this.dividend = dividend;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public AgentDTO getAgent() {
        return agent;
    }

    public void setAgent(AgentDTO agent) {
        this.agent = agent;
    }

    /**
     * Nested holder for the agent's display fields, both Strings that may be null.
     */
    public static class AgentDTO {
        private String nickname;
        private String head_portrait;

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
    }
}
