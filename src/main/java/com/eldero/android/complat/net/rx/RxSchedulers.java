/*
 * Returns RxTransformer.transform(): subscription on the io scheduler, results observed on the
 * Android main thread.
 */
package com.eldero.android.complat.net.rx;

import com.eldero.android.complat.http.transformer.RxTransformer;

import io.reactivex.ObservableTransformer;

/**
 * Older name of {@link RxTransformer#transform()}.
 */
public class RxSchedulers {
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return RxTransformer.transform();
    }
}
