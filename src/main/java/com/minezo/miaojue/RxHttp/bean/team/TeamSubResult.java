/*
 * Wraps one list of team-member rows. sex and is_realname arrive as ints, while the count and the
 * two activity figures come as strings, so any numeric use needs parsing. Rows have no setters and
 * keep the values they were given.
 */
package com.minezo.miaojue.RxHttp.bean.team;

import java.util.List;

public class TeamSubResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private int sex;
        private int is_realname;
        private String phone;
        private String nickname;
        /**
         * team_count, team_active and community_active are strings. Parse them before summing: for
         * example, "12" and "3" give 15, while joining the strings would give "123".
         */
        private String team_count;
        private String team_active;
        private String community_active;
        private String head_portrait;

        public int getSex() {
            return sex;
        }

        public int getIs_realname() {
            return is_realname;
        }

        public String getPhone() {
            return phone;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTeam_count() {
            return team_count;
        }

        public String getTeam_active() {
            return team_active;
        }

        public String getCommunity_active() {
            return community_active;
        }

        public String getHead_portrait() {
            return head_portrait;
        }
    }
}
