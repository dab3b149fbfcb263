/*
 * A BaseReq subclass that adds a single string, task_sign, with its getter and setter.
 */
package com.minezo.miaojue.RxHttp.bean.video;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class TaskAddReq extends BaseReq {
    private String task_sign;
    public String getTask_sign() {
        return task_sign;
    }
    public void setTask_sign(String task_sign) {
        this.task_sign = task_sign;
    }

}
