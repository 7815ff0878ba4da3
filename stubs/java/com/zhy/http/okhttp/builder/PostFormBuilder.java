package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * PostFormBuilder：url + 表单参数
 */
public class PostFormBuilder {
    private String a;
    private final Map<String, String> b = new LinkedHashMap<>();

    public PostFormBuilder b(String url) {
        a = url;
        return this;
    }

    public PostFormBuilder c(String key, String val) {
        b.put(key, val);
        return this;
    }

    public RequestCall d() {
        return new RequestCall(a, b);
    }
}
