/*
 * Stores and reads the auth token through the shared AppPreferencesHelper instance; the request
 * interceptor reads it for every call via getToken.
 */
package com.minezo.miaojue.RxHttp.http;

import com.minezo.miaojue.RxHttp.util.AppPreferencesHelper;

public class RequestToken {
    static public void saveToken(String token) {
        AppPreferencesHelper.getInstance().putToken(token);
    }

    static public String getToken() {
        return AppPreferencesHelper.getInstance().getToken();
    }
}
