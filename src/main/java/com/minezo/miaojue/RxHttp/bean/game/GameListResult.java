/*
 * Wraps one list of game rows. Each row has cover, title, intro and url strings and no setters, so
 * rows keep the values they were given.
 */
package com.minezo.miaojue.RxHttp.bean.game;

import java.util.List;

public class GameListResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String cover;
        private String title;
        private String intro;
        /**
         * url is a plain String, and nothing in this class checks its form.
         */
        private String url;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getUrl() {
            return url;
        }
    }
}
