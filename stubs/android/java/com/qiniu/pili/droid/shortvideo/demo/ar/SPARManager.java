// Stand-in for the qiniu short-video demo's SPARManager (AR effects of a device SDK), which no registry here serves.
package com.qiniu.pili.droid.shortvideo.demo.ar;

import android.content.Context;

public class SPARManager {
    private static final SPARManager INSTANCE = new SPARManager();

    public static SPARManager getInstance(Context context) {
        return INSTANCE;
    }

    // The stand-in recorder has no AR effects to unlock.
    public void setAccessTokens(String accessKey, String secretKey) {
    }
}
