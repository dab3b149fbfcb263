/*
 * Plain data holder for a list of planets: the outer object only wraps a List of Planet entries,
 * and each entry is a bean with getters and setters and no logic. The list is null until it is
 * set, so callers must check it before iterating.
 */
package com.minezo.miaojue.RxHttp.bean.ball;

import java.util.List;

public class AllPlanetListResult {
    private List<Planet> list;

    public List<Planet> getList() {
        return list;
    }

    public void setList(List<Planet> list) {
        this.list = list;
    }

    /**
     * One planet entry. Most values are Strings even where they read as counts or days, so callers
     * must parse them. is_buy is a boxed Integer and may be null. price and task_bean are
     * primitive doubles that stay 0.0 when never set.
     */
    public static class Planet {
        private String id;
        private String title;
        private String icon;
        private String cover;
        private String active_day;
        private String task_day;
        private String give_active;
        private String max_count;
        /**
         * Because it is boxed, it is null when unset, and unboxing it or comparing it with ==
         * against an int throws NullPointerException in that case.
         */
        private Integer is_buy;
        private String task_text;
        /**
         * price is a double here, a String in BallTaskResult.BallList and a Double in
         * PlanetDetailResult, so the same value needs different handling in each type.
         */
        private double price;
        private double task_bean;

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

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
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

        public Integer getIs_buy() {
            return is_buy;
        }

        public void setIs_buy(Integer is_buy) {
            this.is_buy = is_buy;
        }

        public String getTask_text() {
            return task_text;
        }

        public void setTask_text(String task_text) {
            this.task_text = task_text;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getTask_bean() {
            return task_bean;
        }

        public void setTask_bean(double task_bean) {
            this.task_bean = task_bean;
        }
    }
}
