/*
 * Read-only list of entries, each with its own id and a separate video_id, plus cover, duration
 * and view_count, all kept as strings.
 */
package com.minezo.miaojue.RxHttp.bean.video;

import java.util.List;

public class SearchVideoResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {
        private String id;
        private String video_id;
        private String cover;
        /**
         * duration and view_count are strings, so this class imposes no number format on them.
         */
        private String duration;
        private String view_count;

        public String getId() {
            return id;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getCover() {
            return cover;
        }

        public String getDuration() {
            return duration;
        }

        public String getView_count() {
            return view_count;
        }
    }
}
