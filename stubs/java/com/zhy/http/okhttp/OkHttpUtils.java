package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.utils.Platform;

import okhttp3.OkHttpClient;

/**
 * OkHttpUtils：持有 OkHttpClient 与回调线程平台
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils a;
    private final OkHttpClient b;
    private final Platform c;

    private OkHttpUtils(OkHttpClient client) {
        b = client != null ? client : new OkHttpClient();
        c = Platform.get();
    }

    public static OkHttpUtils g(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            if (a == null || client != null) a = new OkHttpUtils(client);
        }
        return a;
    }

    public static OkHttpUtils f() {
        return a != null ? a : g(null);
    }

    public static PostFormBuilder h() {
        return new PostFormBuilder();
    }

    public OkHttpClient e() {
        return b;
    }

    public Platform d() {
        return c;
    }
}
