/*
 * Feedback body with content, images, name, phone and email, each with a getter and a setter. All
 * five stay null until set, while BaseReq's fields are fixed at construction.
 */
package com.minezo.miaojue.RxHttp.bean.user;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class FeedbackReq extends BaseReq {
    private String content;
    /**
     * images is a single String, not a list, so any group of images has to fit into that one
     * value.
     */
    private String images;
    private String name;
    private String phone;
    private String email;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
