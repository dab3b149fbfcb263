/*
 * Holds a list of Video entries, each with id, user_id, cover, files, title, nickname,
 * head_portrait, share, comment and like counts as strings, and int is_like and is_follow flags.
 * Only like_count, is_like and is_follow have setters, so a caller can update the like and follow
 * state and the like count of an entry it already holds without replacing the list.
 */
package com.minezo.miaojue.RxHttp.bean.video;

import java.util.List;

public class ReVideoResult {
    private List<Video> list;

    public List<Video> getList() {
        return list;
    }

    public static class Video {
        private String id;
        private String user_id;
        private String cover;
        private String files;
        private String title;
        private String nickname;
        /**
         * The counts are strings rather than numbers; a caller that changes likes writes the new
         * text back through setLike_count.
         */
        private String share_count;
        private String comment_count;
        private String like_count;
        private String head_portrait;
        /**
         * is_like and is_follow are primitive ints, so a missing value reads as 0, unlike the
         * boxed fields of VideoDetailResult.ListDTO.
         */
        private int is_like;
        private int is_follow;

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

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
