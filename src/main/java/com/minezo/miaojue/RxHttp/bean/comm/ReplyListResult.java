/*
 * Answer for one comment's replies: comment holds the parent comment and list holds the reply
 * rows. The two nested types share most of their fields. CommentDTO is read-only, while ListDTO
 * adds id and is_del and has setters for like_count and is_like. So only reply rows can be updated
 * locally after a like, and the parent's count and flag keep the values they were given.
 */
package com.minezo.miaojue.RxHttp.bean.comm;

import java.util.List;

public class ReplyListResult {
    private CommentDTO comment;
    private List<ListDTO> list;

    public CommentDTO getComment() {
        return comment;
    }

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * The parent comment has no id field, so it cannot be named in a later request from this
     * object alone.
     */
    public static class CommentDTO {
        private String head_portrait;
        private String nickname;
        private String content;
        private String like_count;
        private String date;
        /**
         * Parent's like flag as an int, with no setter.
         */
        private int is_like;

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

        public String getDate() {
            return date;
        }

        public int getIs_like() {
            return is_like;
        }
    }

    /**
     * One reply row. Its id is the only handle the row carries for later requests.
     */
    public static class ListDTO {
        private String id;
        private String head_portrait;
        private String nickname;
        private String content;
        private String like_count;
        private String date;
        private int is_like;
        /**
         * is_del has no setter and keeps the value it was given.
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
         * Set the count as text together with setIs_like, so that "5" liked becomes "4" unliked
         * and the flag and count stay consistent.
         */
        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public String getDate() {
            return date;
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
