/*
 * HttpUtils posts either success with the JSON or fail with a message to the main thread.
 */
package cn.com.torromex.sccaauthsdk.listener;

import org.json.JSONObject;

public interface HttpCallBack {
    void success(JSONObject jsonObject);

    void fail(String message);
}
