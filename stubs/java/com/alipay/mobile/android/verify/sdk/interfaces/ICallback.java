// Stand-in for the closed Alipay face-verify SDK: result callback ({"resultStatus":..., ...}).
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
