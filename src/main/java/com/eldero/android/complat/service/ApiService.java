package com.eldero.android.complat.service;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Plain HTTP calls to any URL; the body of the answer is emitted as text.
 * Implemented by {@link com.eldero.android.complat.http.HttpClient#create(Class)}.
 */
public interface ApiService {
    Observable<String> get(Map<String, String> params, String url, Map<String, String> headers);

    Observable<String> post(Map<String, String> params, String url, Map<String, String> headers);
}
