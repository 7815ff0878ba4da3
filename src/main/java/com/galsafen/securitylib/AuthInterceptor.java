/*
 * Sends OkHttp requests through a gateway path that holds a business key and a stored token, and
 * renews that token when the gateway's JSON reply carries code 97 or 98. The token is kept in
 * private SharedPreferences. intercept reads the token and rebuilds the URL from the original path
 * and query. It then reads the response body without consuming it. On those codes it fetches a new
 * token with a separate blocking HttpURLConnection call, stores it and retries the request once.
 */
package com.galsafen.securitylib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eldero.android.complat.api.ApiConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class AuthInterceptor implements Interceptor {
    private String cardId;
    private String appKey;
    private String imei;
    private String busKey;
    /**
     * The application context is kept rather than the caller's context, so the interceptor does
     * not hold on to a shorter-lived context.
     */
    private Context context;
    private static final String TAG = "AuthInterceptor";
    public static final String SP_NAME = "SP_SECURITY_SDK";
    public static final String SP_AUTH_TOKEN = "SP_SECURITY_SDK_TOKEN";

    public AuthInterceptor(Context context, String cardId, String imei, String appKey, String busKey) {
        this.cardId = cardId;
        this.appKey = appKey;
        this.imei = imei;
        this.busKey = busKey;
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request requestOri = chain.request();
        HttpUrl httpUrlOri = requestOri.url();
        String path = httpUrlOri.encodedPath();
        if (TextUtils.isEmpty(path))
            path = "";
        String query = httpUrlOri.encodedQuery();
        if (TextUtils.isEmpty(query))
            query = "";
        else
            query = "?" + query;
        String url_prefix = path + query;

        SharedPreferences tokenSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String tokenStore = tokenSp.getString(SP_AUTH_TOKEN, "");
        // With no stored token, the request goes out unmodified and no renewal is attempted.
        if (TextUtils.isEmpty(tokenStore))
            return chain.proceed(requestOri);
        Request request = requestOri.newBuilder()
                .url(ApiConfig.gatewayBase + "service/api/" + busKey + "/" + tokenStore + url_prefix)
                .build();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // The whole body is buffered and a clone is read, which leaves the original source intact
        // so the returned response can still be read by the caller.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("UTF8");
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(Charset.forName("UTF8"));
        }
        String bodyString = buffer.clone().readString(charset);
        // Empty bodies and bodies that are not valid JSON are returned as they are.
        if (TextUtils.isEmpty(bodyString))
            return response;
        AuthEntity entity = null;
        try {
            entity = new Gson().fromJson(bodyString, AuthEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return response;
        }
        // Only codes 97 and 98 start a token fetch; any other reply, including one that parses to
        // null, is returned unchanged.
        if (entity != null && (entity.getCode() == 97 || entity.getCode() == 98)) {
            // The token fetch does not go through the OkHttp chain, so other interceptors do not
            // see it, and it blocks this thread for up to 20 seconds for connecting and 20 more
            // for reading.
            URL url = new URL(ApiConfig.gatewayBase + "token/" + cardId + "/" + appKey + "/" + imei);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setDoOutput(false);
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            String resultEntityJson;
            try {
                con.connect();
                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
                StringBuilder sb = new StringBuilder();
                String temp;
                while ((temp = br.readLine()) != null)
                    sb.append(temp);
                resultEntityJson = sb.toString().trim();
                br.close();
            } catch (IOException e) {
                // The first response is closed before the exception is rethrown, because the
                // caller never receives it.
                response.close();
                throw e;
            } finally {
                con.disconnect();
            }
            try {
                // If the token reply cannot be parsed or is empty, the caller gets the first
                // response and the stored token stays unchanged.
                entity = new Gson().fromJson(resultEntityJson, AuthEntity.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return response;
            }
            if (entity == null)
                return response;
            // The msg field of the token reply is used as the new token and saved with apply
            // before the retry, so later requests use it too.
            tokenSp.edit().putString(SP_AUTH_TOKEN, entity.getMsg()).apply();
            Request requestNew = request.newBuilder()
                    .url(ApiConfig.gatewayBase + "service/api/" + busKey + "/" + entity.getMsg() + url_prefix)
                    .build();
            // The first response must be closed before proceeding again; the retry happens only
            // once, and its response is returned even if it carries the same code.
            response.close();
            response = chain.proceed(requestNew);
        }
        return response;
    }

}
