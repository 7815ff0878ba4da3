/*
 * Sends form or multipart POSTs to BASE_URL plus the endpoint path through one lazily built OkHttp
 * client. The plain doPost overloads reduce to the map-of-headers form, and every path ends in
 * send. Headers are rebuilt on each call from config values and the JWT cached for the current
 * account type. Callbacks are always posted to the main thread. success means the JSON status is
 * in HANDLED_STATUS, so callers must still check which status came back.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * 认证接口请求：表单 POST 到 BASE_URL + 接口路径，回调在主线程。
 * 应答 status 为成功或调用方自行处理的业务状态时回调 success，其余回调 fail(message)。
 */
public class HttpUtils {
    /** 调用方在 success 中自行判断的状态：成功、弱密码、证件有效期缺失、业务用户、执照未注册、需绑定手机 */
    private static final List<String> HANDLED_STATUS = Arrays.asList(SccaAuthConfig.SUCCESS_STATUS,
            SccaAuthConfig.SIMPLE_PASSWORD_CODE, SccaAuthConfig.TERM_OF_VALIDITY, "0x0010", "0xB006", "0xB009", "0xC001");
    /**
     * Posts every callback to the main looper, whichever OkHttp worker thread produced the result.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    /**
     * Synchronised so concurrent first calls build only one client. The timeouts are read from
     * config once, so later changes to them have no effect.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(SccaAuthConfig.HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(SccaAuthConfig.HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    public static void doPost(Map<String, String> params, RequestUrlConfig url, HttpCallBack httpCallBack, Context context) {
        doPost(params, url, null, httpCallBack, context);
    }

    public static void doPost(Map<String, String> params, RequestUrlConfig url, String ticket, HttpCallBack httpCallBack, Context context) {
        Map<String, String> headers = headers(context);
        // The ticket header is added only when the ticket is non-empty; otherwise the default
        // headers are sent unchanged.
        if (!TextUtils.isEmpty(ticket)) {
            headers.put("ticket", ticket);
        }
        doPost(params, headers, url, httpCallBack, context);
    }

    public static void doPost(Map<String, String> params, Map<String, String> headers, RequestUrlConfig url, HttpCallBack httpCallBack, Context context) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are left out of the form, not sent as empty fields.
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        send(context, url, headers, body.build(), httpCallBack);
    }

    public static void doPostFile(Map<String, String> params, RequestUrlConfig url, HttpCallBack httpCallBack, Context context, Map<String, File> files) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        // Each non-null file becomes a part named by its map key, carries its own file name and is
        // labelled image/jpeg whatever it contains. No ticket can be passed on this path.
        for (Map.Entry<String, File> e : files.entrySet()) {
            if (e.getValue() != null) {
                body.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), e.getValue()));
            }
        }
        send(context, url, headers(context), body.build(), httpCallBack);
    }

    /** 是否设置了网络代理 */
    public static boolean isWifiProxy(Context context) {
        // Reads the JVM proxy properties; port "-1" counts as no proxy. For example, host set with
        // port "8888" gives true, while port "-1" or no host gives false.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !"-1".equals(port);
    }

    private static Map<String, String> headers(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("sdkClientVersion", SccaAuthConfig.SDK_CLIENT_VERSION);
        headers.put("sdkVersion", SccaAuthConfig.SDK_VERSION);
        headers.put("AppID", SccaAuthConfig.APP_ID);
        headers.put("X-Hawk-Client", SccaAuthSdkUtils.createXHawkClient());
        // The token comes from CacheUtils.getJwtToken, so the cached account type decides whether
        // the personal or org JWT is sent.
        String jwtToken = CacheUtils.getJwtToken(context);
        if (!TextUtils.isEmpty(jwtToken)) {
            headers.put("jwtToken", jwtToken);
        }
        return headers;
    }

    private static void send(Context context, RequestUrlConfig url, Map<String, String> headers, RequestBody body, HttpCallBack callBack) {
        // With proxies forbidden and one detected, fail is posted with the configured message and
        // no request is made.
        if (SccaAuthConfig.FORBID_PROXY && isWifiProxy(context)) {
            MAIN.post(() -> callBack.fail(SccaAuthConfig.FORBID_PROXY_MSG));
            return;
        }
        Request.Builder request = new Request.Builder().url(SccaAuthConfig.BASE_URL + url.url).post(body);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // Content-Type is skipped because the request body already carries its own media type.
            if (!"Content-Type".equals(e.getKey()) && e.getValue() != null) {
                request.header(e.getKey(), e.getValue());
            }
        }
        LogUtils.debug("请求地址:" + url.url);
        client().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.warn("请求失败:" + url.url, e);
                MAIN.post(() -> callBack.fail("网络连接失败，请检查网络或稍后重试"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status code does not decide the outcome; only the JSON status field
                // does. A body that is not JSON, such as an error page, gives a generic
                // server-error failure, and the HTTP code is only logged.
                String text = response.body().string();
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    LogUtils.warn("应答解析失败:" + url.url + " " + response.code());
                    MAIN.post(() -> callBack.fail("服务器异常，请稍后重试"));
                    return;
                }
                // A missing status reads as "", which is not in the list and so fails. For
                // example, {"status":"0xB006"} reaches success, and the caller must act on that
                // status itself.
                String status = json.optString("status");
                if (HANDLED_STATUS.contains(status)) {
                    MAIN.post(() -> callBack.success(json));
                } else {
                    // The server's message is passed on when present; otherwise a fixed retry text
                    // is used.
                    String message = json.optString("message", "请求失败，请稍后重试");
                    MAIN.post(() -> callBack.fail(message));
                }
            }
        });
    }
}
