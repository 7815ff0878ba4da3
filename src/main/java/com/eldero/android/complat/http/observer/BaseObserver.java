/*
 * Adapts an Observer to two callbacks: each value goes to onSuccess, and errors pass through
 * ApiException.from, so a non-API error arrives with code -1. Subscription and completion are
 * ignored.
 */
package com.eldero.android.complat.http.observer;

import com.eldero.android.complat.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer reporting each value to onSuccess and an error as ApiException to onFailure.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(ApiException.from(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(ApiException e);
}
