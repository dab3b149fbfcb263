/*
 * Bean with two String fields for a boot page image and video. Either may be null, so a caller
 * choosing between them must check each one before use.
 */
package com.minezo.miaojue.RxHttp.bean.comm;

public class CommConfigResult {

    private String app_boot_page_image;
    private String app_boot_page_video;

    public String getApp_boot_page_image() {
        return app_boot_page_image;
    }

    public void setApp_boot_page_image(String app_boot_page_image) {
        this.app_boot_page_image = app_boot_page_image;
    }

    public String getApp_boot_page_video() {
        return app_boot_page_video;
    }

    public void setApp_boot_page_video(String app_boot_page_video) {
        this.app_boot_page_video = app_boot_page_video;
    }
}
