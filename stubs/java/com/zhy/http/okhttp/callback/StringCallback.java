// Stand-in for okhttputils (com.zhy:okhttputils, not on Maven Central): StringCallback.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * 响应体按字符串回调
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
