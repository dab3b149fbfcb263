package com.minezo.miaojue.RxHttp.control;

/**
 * 常量存放
 *
 */
public interface Const {

    /**
     * Sharedpreference存储表
     */
    interface SPName {
        // 主要存放和状态相关的缓存
        String STATUS_CACHE = "sts_cache";

    }
}
