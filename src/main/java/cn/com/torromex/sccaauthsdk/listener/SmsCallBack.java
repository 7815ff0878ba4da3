/*
 * Same shape as HttpCallBack; PersonSmsLoginFragment reads data.uuid from the success JSON.
 */
package cn.com.torromex.sccaauthsdk.listener;

import org.json.JSONObject;

public interface SmsCallBack {
    void success(JSONObject jsonObject);

    void fail(String message);
}
