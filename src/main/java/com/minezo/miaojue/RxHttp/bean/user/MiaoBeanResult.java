/*
 * Wraps one list of rows holding remark, date and price as read-only strings. price needs parsing
 * before any arithmetic.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import java.util.List;

public class MiaoBeanResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String remark;
        private String date;
        private String price;

        public String getRemark() {
            return remark;
        }

        public String getDate() {
            return date;
        }

        public String getPrice() {
            return price;
        }
    }
}
