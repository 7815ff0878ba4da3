package com.eldero.android.complat.http.transformer;

import com.eldero.android.complat.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * For HTTP calls: threads as {@link RxTransformer}, any error turned into an ApiException.
 */
public class HttpTransformer {
    public static <T> ObservableTransformer<T, T> create() {
        return upstream -> upstream.onErrorResumeNext((Throwable e) -> Observable.error(ApiException.from(e)))
                .compose(RxTransformer.transform());
    }
}
