// Stand-in for the qiniu short-video SDK (a device SDK), which no registry here serves.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoEnv {
    // The stand-in recorder needs no native setup.
    public static void init(Context context) {
    }
}
