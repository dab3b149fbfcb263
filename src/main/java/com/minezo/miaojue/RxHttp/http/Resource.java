/*
 * Immutable status wrapper pairing SUCCESS, ERROR or LOADING with optional data and a message, and
 * it can only be built through the static factories. Success and loading carry an empty message,
 * errors carry null data, and isShowError is true only when error(message, true) is used.
 */
package com.minezo.miaojue.RxHttp.http;

/**
 * 资源状态类
 *
 * @param <T> 具体的接口类对象
 */
public class Resource<T> {

    public enum Status {SUCCESS, ERROR, LOADING}

    public final Status status;
    public final T data;

    public final String message;

    public final boolean isShowError;

    private Resource(Status status, String message, T data, boolean isShowError) {
        this.status = status;
        this.message = message;
        this.data = data;
        this.isShowError = isShowError;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, "", data, false);
    }

    public static <T> Resource<T> error(String message) {
        return new Resource<>(Status.ERROR, message, null, false);
    }

    public static <T> Resource<T> error(String message, boolean isShowError) {
        return new Resource<>(Status.ERROR, message, null, isShowError);
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, "", null, false);
    }
}
