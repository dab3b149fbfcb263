/*
 * Wraps an XJCallback<String> for a request that arrived as JSON text, keeping that request's
 * callbackId and binding the wrapper to a Lifecycle. Successes pass straight through. Failures
 * become a JSON reply sent via onSuccess, holding callbackId, isSucceed false and an error object
 * with the exception message, plus msgId when the exception is an AckException. After ON_DESTROY
 * the inner callback is dropped, so later results are ignored.
 */
package com.minezo.miaojue.RxHttp.control;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Objects;

public class JsCallback implements XJCallback<String>, LifecycleObserver {

    public static JsCallback from(LifecycleOwner lifecycleOwner, String data, XJCallback<String> xjCallback) {
        return new JsCallback(lifecycleOwner, data, xjCallback);
    }

    private String callbackId;
    private XJCallback<String> callback;


    private JsCallback(LifecycleOwner lifecycleOwner, String data, XJCallback<String> xjCallback) {
        // Text that is not a JSON object, or that lacks callbackId, gives "" here rather than
        // throwing, because JsonVisitor falls back to empty results.
        callbackId = JsonVisitor.from(data).getString("callbackId");
        callback = Objects.requireNonNull(xjCallback);
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onSuccess(String s) {
        if (null != callback) {
            callback.onSuccess(s);
        }
    }

    @Override
    public void onFailure(Exception e) {
        if (null != callback) {
            if(e instanceof AckException) {
                // Errors are delivered through onSuccess, never onFailure, so the receiver always
                // gets a JSON string. For example, AckException("timeout","7") becomes
                // {"callbackId":…,"msgId":"7","isSucceed":false,"error":{"msg":"timeout"}}.
                callback.onSuccess(JsonBuilder.forObject().with("callbackId", callbackId)
                        .with("msgId",((AckException) e).getAckId())
                        .with("isSucceed", false).with("error", JsonBuilder.forObject().with("msg", e.getMessage()).toJsonObject()).build());
            }else {
                callback.onSuccess(JsonBuilder.forObject().with("callbackId", callbackId)
                        .with("isSucceed", false).with("error", JsonBuilder.forObject().with("msg", e.getMessage()).toJsonObject()).build());
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        callback = null;
    }
}
