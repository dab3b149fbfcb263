/*
 * Wraps one list of ListDTO rows, reused by the listing endpoints named in the row's own comment.
 * Rows keep their parsed values, except is_mutual, which has a setter.
 */
package com.minezo.miaojue.RxHttp.bean.comm;

import java.util.List;

public class MyCommResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * Item of comment/to-my, like/list and follow/fans.
     */
    public static class ListDTO {
        private String nickname;
        private String date;
        private String cover;
        /**
         * is_mutual is a String flag, not a boolean. It is the only field with a setter, so a row
         * can be updated in place without fetching the list again.
         */
        private String is_mutual;
        private String head_portrait;
        private String user_id;

        public String getNickname() {
            return nickname;
        }

        public String getDate() {
            return date;
        }

        public String getCover() {
            return cover;
        }

        public String getIs_mutual() {
            return is_mutual;
        }

        public void setIs_mutual(String is_mutual) {
            this.is_mutual = is_mutual;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}
