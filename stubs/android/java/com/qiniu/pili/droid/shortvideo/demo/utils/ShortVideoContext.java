// Stand-in for the qiniu short-video demo's hook into the host app, which no registry here serves.
package com.qiniu.pili.droid.shortvideo.demo.utils;

// The host app's side: receives each recorded video with the title the user typed.
public interface ShortVideoContext {
    void publish(String videoPath, String title);
}
