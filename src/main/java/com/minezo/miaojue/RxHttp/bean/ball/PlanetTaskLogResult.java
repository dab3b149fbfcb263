/*
 * Wraps one list of log rows, each holding title, date and price as read-only strings.
 */
package com.minezo.miaojue.RxHttp.bean.ball;

import java.util.List;

public class PlanetTaskLogResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String title;
        private String date;
        /**
         * price is a String, not a number, so callers must parse it before any arithmetic.
         */
        private String price;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getPrice() {
            return price;
        }
    }
}
