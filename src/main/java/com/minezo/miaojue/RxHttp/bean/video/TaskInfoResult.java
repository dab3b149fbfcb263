/*
 * Stores four string values (sign, day_count, task_counts and planet_count) with plain getters and
 * setters and no other logic. Its first three fields match TaskAddResult.
 */
package com.minezo.miaojue.RxHttp.bean.video;

public class TaskInfoResult {
    private String sign;
    /**
     * Although these are named as counts, they are Strings. A caller doing arithmetic must parse
     * them and handle null when a value is unset.
     */
    private String day_count;
    private String task_counts;
    private String planet_count;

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

    public String getPlanet_count() {
        return planet_count;
    }

    public void setPlanet_count(String planet_count) {
        this.planet_count = planet_count;
    }
}
