/*
 * An implementer receives either a result of type T through onSuccess or an Exception through
 * onFailure.
 */
package com.minezo.miaojue.RxHttp.control;

public interface XJCallback<T> {
    void onSuccess(T t);

    void onFailure(Exception e);
}
