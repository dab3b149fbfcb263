/*
 * Builds and caches one XJApis proxy per resolved base URL. getInstance resolves the URL, then
 * reuses or creates the helper under the class lock, and service() returns its proxy. Each helper
 * owns an OkHttpClient with ResponseInterceptor and connect, read and write timeouts of
 * Constans.DEFAULT_TIME seconds, an RxJava2 call adapter, and a Gson converter from GsonUtils.
 */
package com.minezo.miaojue.RxHttp.http;

import com.minezo.miaojue.RxHttp.util.Constans;
import com.minezo.miaojue.RxHttp.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per base URL. The system property miaojue.api.url, when set, replaces every base
 * URL (e.g. the stand-in server on 127.0.0.1); it is read on each call.
 */
public class XJRetrofitComHelp {
    private static final String API_URL_PROPERTY = "miaojue.api.url";

    /**
     * Keyed by the resolved URL rather than the argument, so all callers share one helper while
     * the property is set. It is only touched inside the synchronized getInstance, so a plain
     * HashMap is enough.
     */
    private static final Map<String, XJRetrofitComHelp> INSTANCES = new HashMap<>();

    private final XJApis apis;

    private XJRetrofitComHelp(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ResponseInterceptor())
                .connectTimeout(Constans.DEFAULT_TIME, TimeUnit.SECONDS)
                .readTimeout(Constans.DEFAULT_TIME, TimeUnit.SECONDS)
                .writeTimeout(Constans.DEFAULT_TIME, TimeUnit.SECONDS)
                .build();
        apis = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getInstance()))
                .build()
                .create(XJApis.class);
    }

    public static synchronized XJRetrofitComHelp getInstance(String baseUrl) {
        // For example, with the property set, getInstance(a) and getInstance(b) return the same
        // helper, the one built for the property's URL.
        String url = System.getProperty(API_URL_PROPERTY, baseUrl);
        XJRetrofitComHelp help = INSTANCES.get(url);
        if (help == null) {
            help = new XJRetrofitComHelp(url);
            INSTANCES.put(url, help);
        }
        return help;
    }

    public XJApis service() {
        return apis;
    }
}
