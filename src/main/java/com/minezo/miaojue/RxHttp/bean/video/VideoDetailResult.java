/*
 * Holds one entry with id, user_id, cover, files, title, nickname, head_portrait, share, comment
 * and like counts as strings, and boxed is_like and is_follow. Unlike ReVideoResult.Video, nothing
 * here can be set, so a caller that changes like or follow state must keep that state somewhere
 * else.
 */
package com.minezo.miaojue.RxHttp.bean.video;

/**
 * list is a single object here, not an array.
 */
public class VideoDetailResult {
    private ListDTO list;

    /**
     * Returns the single entry, or null if it was never filled.
     */
    public ListDTO getList() {
        return list;
    }

    /**
     * is_like and is_follow are boxed: callers call intValue().
     */
    public static class ListDTO {
        private String id;
        private String user_id;
        private String cover;
        private String files;
        private String title;
        private String nickname;
        private String share_count;
        private String comment_count;
        private String like_count;
        private String head_portrait;
        /**
         * Because these are boxed, they are null when never filled, and intValue() on null throws
         * NullPointerException, so a caller has to check for null before unboxing.
         */
        private Integer is_like;
        private Integer is_follow;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getCover() {
            return cover;
        }

        public String getFiles() {
            return files;
        }

        public String getTitle() {
            return title;
        }

        public String getNickname() {
            return nickname;
        }

        public String getShare_count() {
            return share_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getLike_count() {
            return like_count;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public Integer getIs_like() {
            return is_like;
        }

        public Integer getIs_follow() {
            return is_follow;
        }
    }
}
