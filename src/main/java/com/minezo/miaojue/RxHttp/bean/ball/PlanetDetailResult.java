/*
 * Plain bean for one planet's details. It has the same kinds of fields as
 * AllPlanetListResult.Planet plus bug_count. Here, however, price and task_bean are boxed as
 * Double rather than primitive double, so they are null rather than 0.0 when unset.
 */
package com.minezo.miaojue.RxHttp.bean.ball;

public class PlanetDetailResult {
    private String id;
    private String title;
    private String icon;
    private String active_day;
    private String task_day;
    private Double price;
    private String give_active;
    /**
     * max_count is a String, so comparing it with the Integer bug_count needs one side parsed
     * first; a direct numeric comparison will not compile.
     */
    private String max_count;
    private String task_text;
    private Double task_bean;

    /**
     * Both Integer fields are boxed and may be null. Testing is_buy with equals or after a null
     * guard avoids the NullPointerException that unboxing null would throw.
     */
    private Integer is_buy;
    private Integer bug_count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getActive_day() {
        return active_day;
    }

    public void setActive_day(String active_day) {
        this.active_day = active_day;
    }

    public String getTask_day() {
        return task_day;
    }

    public void setTask_day(String task_day) {
        this.task_day = task_day;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getGive_active() {
        return give_active;
    }

    public void setGive_active(String give_active) {
        this.give_active = give_active;
    }

    public String getMax_count() {
        return max_count;
    }

    public void setMax_count(String max_count) {
        this.max_count = max_count;
    }

    public Double getTask_bean() {
        return task_bean;
    }

    public void setTask_bean(Double task_bean) {
        this.task_bean = task_bean;
    }

    public String getTask_text() {
        return task_text;
    }

    public void setTask_text(String task_text) {
        this.task_text = task_text;
    }

    public Integer getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(Integer is_buy) {
        this.is_buy = is_buy;
    }

    public Integer getBug_count() {
        return bug_count;
    }

    public void setBug_count(Integer bug_count) {
        this.bug_count = bug_count;
    }
}
