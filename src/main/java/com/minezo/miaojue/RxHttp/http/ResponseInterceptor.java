package com.minezo.miaojue.RxHttp.http;

import com.minezo.miaojue.RxHttp.util.SignUtil;
import com.minezo.miaojue.utils.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Application interceptor: every request goes out with the token in Authorization and the uuid,
 * timestamp and sign headers, and the response it returns is what later parsing sees. The -1
 * constant matches the code that CommonObserver answers with logout.
 */
public class ResponseInterceptor implements Interceptor {

    //授权无效
    private static final int AUTHORIZATION_INVALID = -1;
    private static final String Authorization = "Authorization";


    /**
     * An IOException from chain.proceed is not caught here. It propagates and surfaces as a
     * network failure.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

                                            Request request = chain.request();
                                            Request.Builder builder = request.newBuilder();
                                            String uuid = AppUtils.getUUID();

                                            long time = System.currentTimeMillis();
                                            String token = RequestToken.getToken();
                                            String sign = SignUtil.md5("time:" + time + "code:SIGN_SECRET_PLACEHOLDER");
                                            request = builder.header(Authorization, token).header("uuid", uuid)
                                                    .header("timestamp", String.valueOf(time)).header("sign", sign).build();
                //发送请求
        return chain.proceed(request);
    }


}
