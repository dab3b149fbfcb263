/*
 * Wraps one list of level rows. Each row has a title, an int is_show flag and two icon strings.
 */
package com.minezo.miaojue.RxHttp.bean.team;

import java.util.List;

public class TeamLevelResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String title;
        private int is_show;
        private String icon;
        /**
         * Each row carries two icons, icon and unlit_icon, beside the is_show flag. This class
         * chooses neither.
         */
        private String unlit_icon;

        public String getTitle() {
            return title;
        }

        public int getIs_show() {
            return is_show;
        }

        public String getIcon() {
            return icon;
        }

        public String getUnlit_icon() {
            return unlit_icon;
        }
    }
}
