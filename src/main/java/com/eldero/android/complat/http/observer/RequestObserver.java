/*
 * Leaves onNext to subclasses and routes errors through ApiException.from into
 * onError(ApiException), so any other Throwable arrives with code -1 and its message.
 */
package com.eldero.android.complat.http.observer;

import com.eldero.android.complat.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose errors arrive as ApiException; subclasses implement onNext and onError(ApiException).
 */
public abstract class RequestObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onError(ApiException.from(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onError(ApiException e);
}
