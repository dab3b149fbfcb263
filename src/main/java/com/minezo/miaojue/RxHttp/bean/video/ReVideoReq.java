/*
 * Write-only holder of num, is_follow as a string, city, province and log, added to the BaseReq
 * fields; num is 0 and the strings are null until set.
 */
package com.minezo.miaojue.RxHttp.bean.video;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

/**
 * log is the JSON array of ViewRecord.
 */
public class ReVideoReq extends BaseReq {
    private int num;
    private String is_follow;
    private String city;
    private String province;
    private String log;

    public void setNum(int num) {
        this.num = num;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Takes log as finished text, so any conversion from records happens in the caller.
     */
    public void setLog(String log) {
        this.log = log;
    }
}
