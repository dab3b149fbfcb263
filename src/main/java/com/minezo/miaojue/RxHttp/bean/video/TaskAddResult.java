/*
 * Holds three strings (sign, day_count and task_counts) with plain accessors; TaskInfoResult
 * carries the same three plus planet_count.
 */
package com.minezo.miaojue.RxHttp.bean.video;

public class TaskAddResult {

    private String sign;
    /**
     * The counts are kept as strings, so callers must parse them and handle null.
     */
    private String day_count;
    private String task_counts;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getDay_count() {
        return day_count;
    }

    public void setDay_count(String day_count) {
        this.day_count = day_count;
    }

    public String getTask_counts() {
        return task_counts;
    }

    public void setTask_counts(String task_counts) {
        this.task_counts = task_counts;
    }

}
