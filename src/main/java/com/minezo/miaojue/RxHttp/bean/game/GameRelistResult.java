/*
 * Wraps one list of rows with title, label, cover, colour and url strings, all read-only.
 */
package com.minezo.miaojue.RxHttp.bean.game;

import java.util.List;

public class GameRelistResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * colour is "r,g,b".
     */
    public static class ListDTO {
        private String title;
        private String label;
        private String cover;
        /**
         * Split colour on commas to get three channel values. For example, "255,128,0" gives 255,
         * 128 and 0, each parsed as an int.
         */
        private String colour;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getLabel() {
            return label;
        }

        public String getCover() {
            return cover;
        }

        public String getColour() {
            return colour;
        }

        public String getUrl() {
            return url;
        }
    }
}
