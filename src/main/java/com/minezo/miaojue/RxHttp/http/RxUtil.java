/*
 * Supplies RxJava transformers for BaseModel streams. rxSchedulerHelper moves subscription onto
 * the io scheduler and delivery onto the Android main thread. handleResult unwraps the data field,
 * and handleResponse reduces a response to true. Either one turns a failure into an ApiException
 * carrying errmsg and errcode, which CommonObserver converts into an ErrorModel.
 */
package com.minezo.miaojue.RxHttp.http;

import com.minezo.miaojue.RxHttp.bean.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 功能描述：RxJava调度器的链式封装，省略重复代码 对返回类的统一解析
 */
public class RxUtil {


    /**
     * 统一线程处理
     * compose简化线程声明
     *
     * @param <T> 指定的泛型类型
     * @return ObservableTransformer
     */
    public static <T> ObservableTransformer<BaseModel<T>, BaseModel<T>> rxSchedulerHelper() {
        // subscribeOn sets where the upstream call runs, and observeOn moves every observer
        // callback, including CommonObserver's toast, onto the main thread.
        return observable -> observable.subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
    }




    /**
     * 用于解析从网络返回的实体类(返回json包含data字段)
     *
     * @return ObservableTransformer
     * <p>
     * 下游获取的数据是解析完成的data字段,即T data里的东西
     * 缺点是:会丢失code,msg字段(一般用不到,如果有需要则不能使用这个方法)
     */
    public static <T> ObservableTransformer<BaseModel<T>, T> handleResult() {
        return observable -> observable.flatMap(
              responseModel -> {
                  // Errcode 0 with null data also counts as failure. Such a response emits an
                  // ApiException with code 0, which CommonObserver reports as code 0, so calls
                  // without data should use handleResponse.
                  if (responseModel.getErrcode() == 0 && responseModel.getData() != null) {
                      return createData(responseModel.getData());
                  } else {
                      return Observable.error(
                            new ApiException(responseModel.getErrmsg(), responseModel.getErrcode())
                      );
                  }
              }
        );
    }




    /**
     * 用于处理新增/修改/删除接口，解析返回code，无返回data
     * 仅判断有没有成功,即 code == 0
     */
    public static ObservableTransformer<BaseModel, Boolean> handleResponse() {
        return observable -> observable.flatMap(
              responseModel -> {
                  // The data field is ignored here, so errcode 0 yields true even when data is
                  // null.
                  if (responseModel.getErrcode() == 0) {
                      return Observable.just(true);
                  } else {
                      return Observable.error(
                            new ApiException(responseModel.getErrmsg(), responseModel.getErrcode())
                      );
                  }
              }
        );
    }


    /**
     * 生成Observable
     * 创建一个被观察者
     * @param data 泛型参数data
     * @param <T> 代入泛型参数类型
     * @return Observable
     */
    private static <T> Observable<T> createData(final T data) {
        // Emits the single value and then completes, so each accepted response contributes exactly
        // one item to the flatMap output.
        return Observable.create(emitter -> {
            try {
                emitter.onNext(data);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    private static <T> Observable<List<T>> createData(final List<T> list) {
        return Observable.create(emitter -> {
            try {
                emitter.onNext(list);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }


}
