/*
 * Three-field bean with no logic. task_bean is a String, while day_bean and task_progress are
 * boxed and may be null, so unboxing them without a check can throw NullPointerException.
 */
package com.minezo.miaojue.RxHttp.bean.ball;

public class BallInfoResult {

    private String task_bean;
    private Double day_bean;
    private Integer task_progress;

    public String getTask_bean() {
        return task_bean;
    }

    public void setTask_bean(String task_bean) {
        this.task_bean = task_bean;
    }

    public Double getDay_bean() {
        return day_bean;
    }

    public void setDay_bean(Double day_bean) {
        this.day_bean = day_bean;
    }

    public Integer getTask_progress() {
        return task_progress;
    }

    public void setTask_progress(Integer task_progress) {
        this.task_progress = task_progress;
    }
}
