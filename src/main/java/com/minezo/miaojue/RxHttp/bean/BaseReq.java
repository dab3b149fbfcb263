package com.minezo.miaojue.RxHttp.bean;

import com.minezo.miaojue.RxHttp.http.RequestToken;
import com.minezo.miaojue.RxHttp.util.SignUtil;
import com.minezo.miaojue.utils.AppUtils;

/**
 * Base of every request body: the auth and sign fields, filled when the request is built.
 */
public class BaseReq {
    private String token;
    private String uuid;
    private String timestamp;
    private String sign;

    public BaseReq() {
        long time = System.currentTimeMillis();
        token = RequestToken.getToken();
        uuid = AppUtils.getUUID();
        timestamp = String.valueOf(time);
        // Same string as ResponseInterceptor builds.
        sign = SignUtil.md5("time:" + time + "code:SIGN_SECRET_PLACEHOLDER");
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
