package com.zhy.http.okhttp.a;

import com.zhy.http.okhttp.e.h_2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * PostFormBuilder：url + 表单参数
 */
public class e_2 {
    private String a;
    private final Map<String, String> b = new LinkedHashMap<>();

    public e_2 b(String url) {
        a = url;
        return this;
    }

    public e_2 c(String key, String val) {
        b.put(key, val);
        return this;
    }

    public h_2 d() {
        return new h_2(a, b);
    }
}
