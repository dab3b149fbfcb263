/*
 * Shares one Gson instance across the app, with static helpers that turn JSON into objects of a
 * given class or reflective Type and turn objects back into JSON.
 */
package com.minezo.miaojue.RxHttp.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson INSTANCE = new Gson();

    public GsonUtils() {
    }

    public static Gson getInstance() {
        return INSTANCE;
    }

    public static  <T> T fromJson(String json, Class<T> classOfT){
        return INSTANCE.fromJson(json,classOfT);
    }

    public static <T> T fromJson(String json, Type type){
        return INSTANCE.fromJson(json,type);
    }

    public static String toJson(Object object){
        return INSTANCE.toJson(object);
    }

}
