/*
 * Wraps another callback and passes a server reply to its onSuccess only when the reply has result
 * true and message.isdata equal to 1. Any other reply, including JSON that fails to parse, becomes
 * onFail(-1, ...), and request failures pass straight through.
 */
package com.eldero.android.product.component.splash;

import com.eldero.android.complat.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class DataSwitchCallback extends RequestCallBack<String> {
    RequestCallBack callBack;
    SplashPresenter presenter;

    @Override
    public void onFail(int errorCode, String msg) {
        callBack.onFail(errorCode, msg);
    }

    @Override
    public void onSuccess(String data) {
        boolean openDataCollect = false;//默认关闭

        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean result = jsonObject.optBoolean("result", false);
            if (result) {
                JSONObject messageObj = jsonObject.optJSONObject("message");
                if (messageObj != null) {
                    // getInt throws JSONException when isdata is missing or not numeric, and the
                    // catch then leaves the switch off.
                    int isdata = messageObj.getInt("isdata");
                    if (1 == isdata) {
                        openDataCollect = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (openDataCollect && callBack != null) {
            callBack.onSuccess(data);
        } else if (callBack != null) {
            callBack.onFail(-1, "数据埋点开关未打开");
        }
    }
}
