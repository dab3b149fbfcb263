/*
 * Base RxJava observer that funnels every error into onXJError as an ErrorModel. An ApiException
 * keeps its code and message, and a code of -1 first triggers AppUtils.logout. Any other throwable
 * shows the server-error toast and is reported with code 0.
 */
package com.minezo.miaojue.RxHttp.http;

import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.ErrorModel;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.utils.AppUtils;

import io.reactivex.observers.ResourceObserver;

/**
 * * 统一异常处理
 */

public abstract class CommonObserver<T> extends ResourceObserver<T> {

    @Override
    public void onError(Throwable e) {

        try {
            if (e instanceof ApiException) {
                if (((ApiException) e).getCode()==-1){
                    AppUtils.logout();
                }
                onXJError(new ErrorModel(((ApiException) e).getCode(), e.getMessage()));
            }  else {
                ToastUtils.showShort(R.string.server_error);
                onXJError(new ErrorModel(0, e.getMessage()));
            }
        } catch (Exception e1) {
            // An exception thrown by logout, the toast or a subclass's onXJError is only printed
            // here, so it never escapes onError.
            e1.printStackTrace();


        }

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {
    }

    /**
     * Subclasses receive every failure here as an ErrorModel built from the exception's code (0 for
     * one that has none) and message.
     */
    public abstract void onXJError(ErrorModel e);
}
