// Stand-in for the qiniu short-video demo's Config, which no registry here serves.
package com.qiniu.pili.droid.shortvideo.demo.utils;

import android.content.Context;

public class Config {
    // The stand-in recorder has nothing to configure.
    public static void init(Context context) {
    }
}
