/*
 * Holds one list of CommData rows. Each row can change only in like_count and is_like. A like can
 * therefore be shown locally by rewriting both fields on the same row, without fetching the list
 * again.
 */
package com.minezo.miaojue.RxHttp.bean.comm;

import java.util.List;

public class CommResult {
    private List<CommData> list;

    public List<CommData> getList() {
        return list;
    }

    /**
     * like_count is a String: it goes into setText and is parsed for likes.
     */
    public static class CommData {
        private String id;
        private String head_portrait;
        private String nickname;
        private String content;
        private String like_count;
        /**
         * is_like is an int flag. Its setter pairs with setLike_count so that the flag and the
         * count change together.
         */
        private int is_like;
        /**
         * is_del has no setter, so it keeps the value it was given.
         */
        private int is_del;

        public String getId() {
            return id;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getLike_count() {
            return like_count;
        }

        /**
         * Takes the new count as text. For example, a row at "3" is set to "4" after a like and
         * back to "3" after an unlike.
         */
        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getIs_del() {
            return is_del;
        }
    }
}
