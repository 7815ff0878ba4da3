/*
 * CacheManager reports back through this callback: onResult receives the formatted size, and
 * onComplete marks the end of an operation.
 */
package com.eldero.android.product.appproject.navigation;

public interface CacheCallback {
    void onComplete();

    void onResult(String output);
}
