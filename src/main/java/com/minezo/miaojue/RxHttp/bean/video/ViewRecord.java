package com.minezo.miaojue.RxHttp.bean.video;

/**
 * One watched video, sent in ReVideoReq.log.
 */
public class ViewRecord {
    private String id;
    private String time;

    public ViewRecord(String id, String time) {
        this.id = id;
        this.time = time;
    }
}
