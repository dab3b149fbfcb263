/*
 * Retrofit callback that unwraps a BaseModel envelope. HTTP 200 with errcode 0 goes to onSuccess
 * with the data, and 200 with any other errcode goes to onError. Any other status becomes a
 * RuntimeException passed to onFailure, which reports it to onError as code "-2".
 */
package com.minezo.miaojue.RxHttp.http;

import com.minezo.miaojue.RxHttp.bean.BaseModel;
import com.minezo.miaojue.RxHttp.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback<T> implements Callback<BaseModel<T>> {

    @Override
    public void onResponse(Call<BaseModel<T>> call, Response<BaseModel<T>> response) {
        if(response.code() == 200) {
            BaseModel<T> baseModel = response.body();
            if(baseModel.getErrcode() == 0) {
                onSuccess(baseModel.getData());
            } else {
                // The numeric errcode is turned into a string by concatenation, so 1001 arrives as
                // "1001".
                onError(""+baseModel.getErrcode(), baseModel.getErrmsg());
            }
        } else {
            onFailure(call, new RuntimeException("response error,detail = " + response.raw().toString()));
        }
    }

    public abstract void onSuccess(T t);

    public abstract void onError(String code,String message);

    @Override
    public void onFailure(Call<BaseModel<T>> call, Throwable t) {
        onError("-2",t.getMessage());
        LogUtil.e(t.getMessage());
    }
}
