/*
 * Gives view models a CompositeDisposable. Subclasses add subscriptions to it through
 * addSubscribe, and onCleared disposes them when the ViewModel is cleared, stopping any requests
 * still running.
 */
package com.minezo.miaojue.data;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseViewModel extends ViewModel {
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected void addSubscribe(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        mCompositeDisposable.clear();
    }
}
