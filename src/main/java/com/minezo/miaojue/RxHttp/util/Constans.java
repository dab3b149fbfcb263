/*
 * Holds shared constants: a base address, two relative path segments and a default integer time
 * value.
 */
package com.minezo.miaojue.RxHttp.util;

public class Constans {
    //URLS

    public static final String BaseUrl = "https://firebase.google.cn/docs/test-lab/?hl=zh_cn";
    public static final String retrofit = "values/5";
    public static final String retrofitList = "values";

    public static final int DEFAULT_TIME=10;

}
