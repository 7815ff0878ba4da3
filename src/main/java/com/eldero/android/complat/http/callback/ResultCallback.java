package com.eldero.android.complat.http.callback;

/**
 * Name of {@link RequestCallBack} used by most callers.
 */
public abstract class ResultCallback<T> extends RequestCallBack<T> {
}
