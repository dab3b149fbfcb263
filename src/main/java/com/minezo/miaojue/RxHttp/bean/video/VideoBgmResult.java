/*
 * Empty class: it declares no fields or methods, so an instance carries no data.
 */
package com.minezo.miaojue.RxHttp.bean.video;

public class VideoBgmResult {
}
