/*
 * Read-only list of menu entries, each an icon, title, url and int type; nothing here assigns
 * them, so they keep Java defaults, null and 0, unless filled reflectively.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import java.util.List;

public class UserMenuResult {
    private List<UserMenu> list;

    public List<UserMenu> getList() {
        return list;
    }

    public static class UserMenu {
        private String icon;
        private String title;
        private int type;
        private String url;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
