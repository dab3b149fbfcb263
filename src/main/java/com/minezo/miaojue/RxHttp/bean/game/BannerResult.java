/*
 * Wraps a list of banner rows, each carrying only a cover string.
 */
package com.minezo.miaojue.RxHttp.bean.game;

import java.util.List;

public class BannerResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String cover;

        public String getCover() {
            return cover;
        }
    }
}
