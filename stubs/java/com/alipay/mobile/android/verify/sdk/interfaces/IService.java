// Stand-in for the closed Alipay face-verify SDK: the verify service.
package com.alipay.mobile.android.verify.sdk.interfaces;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface IService {
    void startService(Activity activity, JSONObject params, ICallback callback);
}
