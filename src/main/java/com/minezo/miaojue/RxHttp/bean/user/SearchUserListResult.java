/*
 * Holds a list of users, each with id, nickname, no, head_portrait and an int is_follow. Nothing
 * here assigns list, so it stays null unless filled reflectively, for example by a JSON converter.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import java.util.List;

public class SearchUserListResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String id;
        private String nickname;
        private String no;
        private String head_portrait;
        private int is_follow;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNo() {
            return no;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public int getIs_follow() {
            return is_follow;
        }

        /**
         * is_follow is the only field with a setter, so it is the only value a caller can change
         * on an entry it already holds.
         */
        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
