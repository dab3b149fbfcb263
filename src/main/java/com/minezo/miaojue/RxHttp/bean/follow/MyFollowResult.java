/*
 * Wraps one list of followed-user rows. As in MyCommResult, is_mutual is the only field with a
 * setter, so a row can be updated in place after a follow or unfollow without fetching the list
 * again.
 */
package com.minezo.miaojue.RxHttp.bean.follow;

import java.util.List;

public class MyFollowResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String nickname;
        private String intro;
        private String head_portrait;
        /**
         * is_mutual is a String flag, so compare it as text, not as a boolean.
         */
        private String is_mutual;
        private String user_id;

        public String getNickname() {
            return nickname;
        }

        public String getIntro() {
            return intro;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public String getIs_mutual() {
            return is_mutual;
        }

        public void setIs_mutual(String is_mutual) {
            this.is_mutual = is_mutual;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
