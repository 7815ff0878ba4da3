/*
 * Forwards an HTTP request from JS to the app's ApiService. execute copies url, header, body and
 * method from the args into fields and calls doRequest on the same thread. doRequest turns the
 * header and body JSON texts into string maps, picks GET or POST and subscribes through
 * HttpTransformer. The reply is sent back as a JSON array, a JSON object or plain text, chosen by
 * its first non-blank character.
 */
package com.eldero.android.jssdklib.request;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.http.observer.CallbackObserver;
import com.eldero.android.complat.http.transformer.HttpTransformer;
import com.eldero.android.complat.service.ApiService;
import com.eldero.android.complat.utils.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPlugin extends CordovaPlugin {
    private String url;
    private String headerStr;
    private String bodyStr;
    private String method;

    /**
     * Flattens a single level: each value is stored through String.valueOf, so 5 becomes "5" and a
     * nested object becomes its JSON text; a key whose get fails is skipped.
     */
    private Map<String, String> toStringMap(JSONObject json) {
        Map<String, String> data = new HashMap<>();
        Iterator<String> it = json.keys();
        String key;

        while (it.hasNext()) {
            try {
                key = it.next();
                data.put(key, String.valueOf(json.get(key)));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return data;
    }

    private void doRequest(final CallbackContext callbackContext) {
        Map<String, String> header = new HashMap<>();
        Map<String, String> body = new HashMap<>();
        // Header and body share one try: if headerStr is not valid JSON, the body is never parsed
        // and both maps stay empty; if only bodyStr fails, the parsed header is kept.
        try {
            if (headerStr != null && !"".equals(headerStr)) {
                header = toStringMap(new JSONObject(headerStr));
            }
            if (bodyStr != null && !"".equals(bodyStr)) {
                body = toStringMap(new JSONObject(bodyStr));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ("get".equals(method)
                ? HttpClient.getInstance().create(ApiService.class).get(body, url, header)
                : HttpClient.getInstance().create(ApiService.class).post(body, url, header))
                .compose(HttpTransformer.create())
                .subscribe(new CallbackObserver(new ResultCallback<String>() {
                    @Override
                    public void onFail(int errCode, String msg) {
                        // The failure message is handed to success, so the JS side receives it on
                        // its success callback as plain text.
                        callbackContext.success(msg);
                    }

                    @Override
                    public void onSuccess(String apiResult) {
                        try {
                            if (apiResult == null) {
                                callbackContext.success("获取数据失败");
                            } else if (apiResult.trim().startsWith("[")) {
                                JSONArray jsonArray = new JSONArray(apiResult);
                                callbackContext.success(jsonArray);
                            } else if (apiResult.trim().startsWith("{")) {
                                JSONObject jsonObject = new JSONObject(apiResult);
                                callbackContext.success(jsonObject);
                            } else {
                                callbackContext.success(apiResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callbackContext.error(e.getMessage());
                        }
                    }
                }));
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (!ApiConfig.enableRequestComponent) {
            ToastUtils.show("网络请求组件未被开启");
            return true;
        }

        if ("request".equals(action)) {
            // getString throws JSONException when fewer than three args are given, which leaves
            // execute before doRequest runs.
            url = args.getString(0).trim();
            headerStr = args.getString(1).trim();
            bodyStr = args.getString(2).trim();
            // The method sits at index 3 when there are four args and at index 4 when there are
            // five or more; with three it stays null, and anything other than exactly "get" sends
            // a POST.
            method = null;
            if (args.length() == 4) {
                method = args.getString(3);
            } else if (args.length() > 4) {
                method = args.getString(4);
            }
            doRequest(callbackContext);
            return true;
        }
        return false;
    }
}
