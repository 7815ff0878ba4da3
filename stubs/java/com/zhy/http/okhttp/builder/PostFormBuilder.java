// Stand-in for okhttputils (com.zhy:okhttputils, not on Maven Central): PostFormBuilder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * url + 表单参数
 */
public class PostFormBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /**
     * Only url and params reach RequestCall; no id, headers or files.
     */
    public RequestCall build() {
        return new RequestCall(url, params);
    }
}
