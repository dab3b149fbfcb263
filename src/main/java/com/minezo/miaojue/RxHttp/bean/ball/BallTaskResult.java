/*
 * Paged list of ball entries: the outer bean carries a count, a page number and the entries, and
 * the nested BallList bean holds one entry's fields. Both are plain getters and setters with no
 * logic or validation, so every field can be null when never set. Numeric-looking values come in
 * mixed types: ids, days and price are Strings, and the bean amounts are boxed Doubles. Callers
 * therefore parse or null-check before doing arithmetic.
 */
package com.minezo.miaojue.RxHttp.bean.ball;

import java.util.List;

public class BallTaskResult {
    /**
     * count is a String, not a number, while page_num beside it is an Integer, so code that pages
     * by comparing the two must parse count first.
     */
    private String count;
    private Integer page_num;
    /**
     * This is null until set, so a missing list and an empty list are different states for
     * callers.
     */
    private List<BallList> list;


    public Integer getPage_num() {
        return page_num;
    }

    public void setPage_num(Integer page_num) {
        this.page_num = page_num;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<BallList> getList() {
        return list;
    }

    public void setList(List<BallList> list) {
        this.list = list;
    }

    /**
     * One entry of the page. Date-like and day-like fields are raw Strings, and no format is
     * enforced here.
     */
    public static class BallList {
        private String id;
        private String planet_id;
        private String title;
        private String icon;
        /**
         * price is a String here, unlike the Double in PlanetDetailResult, so it must be parsed
         * before any numeric use.
         */
        private String price;
        private String active_day;
        private String active_date;
        private String task_day;
        private String task_date;
        private String day;
        private String give_active;
        /**
         * status is a boxed Integer kept alongside status_text. Code that switches on status must
         * handle null, because unboxing null throws NullPointerException.
         */
        private Integer status;
        private String status_text;
        private String date;
        /**
         * The bean amounts from here down are boxed Doubles, so each may be null. Adding them
         * directly, as in give_bean plus residue_bean, throws NullPointerException when either one
         * is missing.
         */
        private Double bean;


        private Double give_bean;
        private Double residue_bean;
        private Double task_bean;


        /**
         * addn is a Double here but a String in ActiveResult, so values of the two types are not
         * interchangeable.
         */
        private Double addn;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlanet_id() {
            return planet_id;
        }

        public void setPlanet_id(String planet_id) {
            this.planet_id = planet_id;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getActive_day() {
            return active_day;
        }

        public void setActive_day(String active_day) {
            this.active_day = active_day;
        }

        public String getActive_date() {
            return active_date;
        }

        public void setActive_date(String active_date) {
            this.active_date = active_date;
        }

        public String getTask_day() {
            return task_day;
        }

        public void setTask_day(String task_day) {
            this.task_day = task_day;
        }

        public String getTask_date() {
            return task_date;
        }

        public void setTask_date(String task_date) {
            this.task_date = task_date;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getGive_active() {
            return give_active;
        }

        public void setGive_active(String give_active) {
            this.give_active = give_active;
        }

        public Double getGive_bean() {
            return give_bean;
        }

        public void setGive_bean(Double give_bean) {
            this.give_bean = give_bean;
        }

        public Double getResidue_bean() {
            return residue_bean;
        }

        public void setResidue_bean(Double residue_bean) {
            this.residue_bean = residue_bean;
        }

        public Double getTask_bean() {
            return task_bean;
        }

        public void setTask_bean(Double task_bean) {
            this.task_bean = task_bean;
        }

        public Double getAddn() {
            return addn;
        }

        public void setAddn(Double addn) {
            this.addn = addn;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public Double getBean() {
            return bean;
        }

        public void setBean(Double bean) {
            this.bean = bean;
        }
    }
}
