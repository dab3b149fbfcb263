package com.minezo.miaojue.utils;

import com.minezo.miaojue.data.IndexViewModel;
import com.qiniu.pili.droid.shortvideo.demo.utils.ShortVideoContext;

// Receives a recorded video and its title from the recorder and publishes it.
public class ShortVideoImp implements ShortVideoContext {

    @Override
    public void publish(String videoPath, String title) {
        IndexViewModel.getInstance().createVideo(videoPath, title);
    }
}
