package com.eldero.android.complat.net.callback;

/**
 * Older package of {@link com.eldero.android.complat.http.callback.ResultCallback}.
 */
public abstract class ResultCallback<T> extends com.eldero.android.complat.http.callback.ResultCallback<T> {
}
