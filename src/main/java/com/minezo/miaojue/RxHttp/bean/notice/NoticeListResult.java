/*
 * Wraps one list of notice rows with title, date, intro and id strings, read-only here.
 */
package com.minezo.miaojue.RxHttp.bean.notice;

import java.util.List;

public class NoticeListResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String title;
        private String date;
        private String intro;
        /**
         * id is a String, matching the String id that NoticeDetailReq takes.
         */
        private String id;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getIntro() {
            return intro;
        }

        public String getId() {
            return id;
        }
    }
}
