/*
 * Holds only a nested row type with nickname, date and head_portrait strings. The outer class
 * declares no fields.
 */
package com.minezo.miaojue.RxHttp.bean.follow;

public class MyFanResult {
    public static class ListDTO {
        private String nickname;
        private String date;
        private String head_portrait;

        public String getNickname() {
            return nickname;
        }

        public String getDate() {
            return date;
        }

        public String getHead_portrait() {
            return head_portrait;
        }
    }
}
