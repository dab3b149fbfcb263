/*
 * Adds no fields of its own and carries only what BaseReq carries.
 */
package com.minezo.miaojue.RxHttp.bean.video;

import com.minezo.miaojue.RxHttp.bean.BaseReq;

public class VideoBgmReq extends BaseReq {
}
