/*
 * Builds a once-a-second countdown whose values are delivered on the Android main thread.
 */
package com.eldero.android.product.common;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 倒计时：每秒发出剩余秒数 count-1 … 0，在主线程
 */
public class CountdownUtils {

    public static Observable<Integer> countdown(int count) {
        return Observable.interval(1, TimeUnit.SECONDS)
                .take(count)
                .map(i -> count - 1 - i.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
