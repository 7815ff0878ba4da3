/*
 * Hands an observer's results to a RequestCallBack: values go to onSuccess, and errors go to
 * onFail with the ApiException's code and message. HttpClient.run subscribes one of these per
 * request.
 */
package com.eldero.android.complat.http.observer;

import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.http.exception.ApiException;

/**
 * Observer handing values and errors to a request callback.
 */
public class CallbackObserver<T> extends BaseObserver<T> {
    private final RequestCallBack<T> callback;

    public CallbackObserver(RequestCallBack<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(T data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(ApiException e) {
        callback.onFail(e.getCode(), e.getMessage());
    }
}
