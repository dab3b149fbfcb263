// Stand-in for the qiniu short-video demo's ShortVideoContextImp, which no registry here serves.
package com.qiniu.pili.droid.shortvideo.demo.utils;

// Holds the host app's ShortVideoContext for the recorder.
public class ShortVideoContextImp {
    private static final ShortVideoContextImp INSTANCE = new ShortVideoContextImp();
    private ShortVideoContext shortVideoContext;

    public static ShortVideoContextImp getInstance() {
        return INSTANCE;
    }

    public void init(ShortVideoContext shortVideoContext) {
        this.shortVideoContext = shortVideoContext;
    }

    public ShortVideoContext getShortVideoContext() {
        return shortVideoContext;
    }
}
