/*
 * Payload with a token string and an int id, shaped like LoginResult and read-only here.
 */
package com.minezo.miaojue.RxHttp.bean.account;

public class RegisterResult {
    private String token;
    private int id;

    public String getToken() {
        return token;
    }

    public int getId() {
        return id;
    }
}
