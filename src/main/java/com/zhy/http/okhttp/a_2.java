package com.zhy.http.okhttp;

import com.zhy.http.okhttp.a.e_2;
import com.zhy.http.okhttp.utils.Platform;

import okhttp3.OkHttpClient;

/**
 * OkHttpUtils：持有 OkHttpClient 与回调线程平台
 */
public class a_2 {
    private static volatile a_2 a;
    private final OkHttpClient b;
    private final Platform c;

    private a_2(OkHttpClient client) {
        b = client != null ? client : new OkHttpClient();
        c = Platform.get();
    }

    public static a_2 g(OkHttpClient client) {
        synchronized (a_2.class) {
            if (a == null || client != null) a = new a_2(client);
        }
        return a;
    }

    public static a_2 f() {
        return a != null ? a : g(null);
    }

    public static e_2 h() {
        return new e_2();
    }

    public OkHttpClient e() {
        return b;
    }

    public Platform d() {
        return c;
    }
}
