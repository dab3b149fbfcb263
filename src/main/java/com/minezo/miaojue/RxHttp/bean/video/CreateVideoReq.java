/*
 * Write-only holder of bgm_id, city, files, title and province, added to what BaseReq carries;
 * each stays null until its setter is called, because nothing here gives a default.
 */
package com.minezo.miaojue.RxHttp.bean.video;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class CreateVideoReq extends BaseReq {
    private String bgm_id;
    private String city;
    private String files;
    private String title;
    private String province;

    public void setBgm_id(String bgm_id) {
        this.bgm_id = bgm_id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
