// Stand-in for okhttputils (com.zhy:okhttputils, not on Maven Central): RequestCall.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * POST 表单，结果经平台线程（主线程）回调
 */
public class RequestCall {
    private final Request request;

    public RequestCall(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        request = new Request.Builder().url(url).post(form.build()).build();
    }

    public void execute(StringCallback callback) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        // okhttputils also runs the callback's onBefore and onAfter and passes the builder's id;
        // here only onError or onResponse runs, always with id 0.
        utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                utils.getPlatform().execute(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("request failed , reponse's code is : " + r.code());
                    String body = r.body().string();
                    utils.getPlatform().execute(() -> callback.onResponse(body, 0));
                } catch (Exception e) {
                    utils.getPlatform().execute(() -> callback.onError(call, e, 0));
                }
            }
        });
    }
}
