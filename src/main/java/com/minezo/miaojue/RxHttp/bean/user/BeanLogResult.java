/*
 * Wraps one list of log rows. Each row holds remark, date, type_text and price as read-only
 * strings.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import java.util.List;

public class BeanLogResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String remark;
        private String date;
        /**
         * type_text is a String label, not a code, and price is also a String that needs parsing
         * before arithmetic.
         */
        private String type_text;
        private String price;

        public String getRemark() {
            return remark;
        }

        public String getDate() {
            return date;
        }

        public String getType_text() {
            return type_text;
        }

        public String getPrice() {
            return price;
        }
    }
}
