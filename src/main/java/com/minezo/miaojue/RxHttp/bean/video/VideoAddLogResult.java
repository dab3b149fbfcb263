/*
 * Read-only list of entries, each with title, date and cover, and a status given twice: as an int
 * code and as a status_text string.
 */
package com.minezo.miaojue.RxHttp.bean.video;

import java.util.List;

public class VideoAddLogResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String title;
        private String date;
        private String cover;
        private String status_text;
        /**
         * status is a primitive int, so an absent value reads as 0 rather than null.
         */
        private int status;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getCover() {
            return cover;
        }

        public String getStatus_text() {
            return status_text;
        }

        public int getStatus() {
            return status;
        }
    }
}
