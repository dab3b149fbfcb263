/*
 * Declares storage operations for the token, the user id, and plain string and int values under
 * caller keys.
 */
package com.minezo.miaojue.RxHttp.util;

public interface IPreferencesHelper {
    String getToken();
    void putString(String key, String value);

    String getString(String key);

    void putInt(String key, int value);

    int getInt(String key);

    void putToken(String token);

    void removeAll();

    int getUserId();

    void putUserId(int userId);


}
