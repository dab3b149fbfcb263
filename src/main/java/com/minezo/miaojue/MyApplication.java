/*
 * Keeps the running Application in a static field. On create, it initializes the short-video
 * environment, Config, and the short-video context with a ShortVideoImp.
 */
package com.minezo.miaojue;

import android.app.Application;

import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv;
import com.qiniu.pili.droid.shortvideo.demo.utils.Config;
import com.qiniu.pili.droid.shortvideo.demo.utils.ShortVideoContextImp;
import com.minezo.miaojue.utils.ShortVideoImp;

public class MyApplication extends Application {
    private static MyApplication application;
    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned before the init calls so that getInstance already returns this instance
        // to anything those calls reach.
        application = this;
        PLShortVideoEnv.init(getApplicationContext());
        Config.init(this);
        ShortVideoContextImp.getInstance().init(new ShortVideoImp());
    }
    public static synchronized MyApplication getInstance() {
        return application;
    }

}
