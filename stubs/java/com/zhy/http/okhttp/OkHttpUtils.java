// Stand-in for okhttputils (com.zhy:okhttputils, not on Maven Central): OkHttpUtils.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.utils.Platform;

import okhttp3.OkHttpClient;

/**
 * 持有 OkHttpClient 与回调线程平台
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Platform mPlatform;

    private OkHttpUtils(OkHttpClient client) {
        mOkHttpClient = client != null ? client : new OkHttpClient();
        mPlatform = Platform.get();
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            // okhttputils keeps the first instance and ignores later clients; here a non-null
            // client replaces it, and null creates one only when none exists.
            if (mInstance == null || client != null) mInstance = new OkHttpUtils(client);
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return mInstance != null ? mInstance : initClient(null);
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Platform getPlatform() {
        return mPlatform;
    }
}
