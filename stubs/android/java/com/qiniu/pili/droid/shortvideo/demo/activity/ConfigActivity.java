// Stand-in for the qiniu short-video demo's ConfigActivity (recording settings), which no registry here serves.
package com.qiniu.pili.droid.shortvideo.demo.activity;

// Positions of the chosen recording settings: the first option of each.
public class ConfigActivity {
    public static final int PREVIEW_SIZE_RATIO_POS = 0;
    public static final int PREVIEW_SIZE_LEVEL_POS = 0;
    public static final int ENCODING_MODE_LEVEL_POS = 0;
    public static final int ENCODING_SIZE_LEVEL_POS = 0;
    public static final int ENCODING_BITRATE_LEVEL_POS = 0;
    public static final int AUDIO_CHANNEL_NUM_POS = 0;
}
