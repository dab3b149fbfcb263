/*
 * Sends debug and error messages to the Android log under a single fixed tag.
 */
package com.minezo.miaojue.RxHttp.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "miaojue";

    public static void d(String msg) {
        // Unlike e, d passes msg on unchanged.
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        // Log rejects a null message.
        Log.e(TAG, String.valueOf(msg));
    }
}
