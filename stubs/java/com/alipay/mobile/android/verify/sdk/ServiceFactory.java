// Stand-in for the closed Alipay face-verify SDK. startService opens the certify URL (the real SDK hands it to the
// Alipay app) and keeps the callback; the run supplies the outcome with respond(resultStatus), which answers
// {"resultStatus":status,"certifyId":the id passed in}. No outcome is invented.
package com.alipay.mobile.android.verify.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.alipay.mobile.android.verify.sdk.interfaces.IService;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {
    private static ICallback sPending;
    private static String sCertifyId;

    public static IService build() {
        return (activity, params, callback) -> {
            sPending = callback;
            sCertifyId = params.getString("certifyId");
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(params.getString("url"))));
            } catch (ActivityNotFoundException | NullPointerException e) {
                e.printStackTrace();
            }
        };
    }

    /** The run's answer to the pending verification ("9000" passed, "6001" cancelled, "6002"/"4000" failed). */
    public static boolean respond(String resultStatus) {
        ICallback callback = sPending;
        if (callback == null) return false;
        sPending = null;
        Map<String, String> response = new HashMap<>();
        response.put("resultStatus", resultStatus);
        response.put("certifyId", sCertifyId);
        callback.onResponse(response);
        return true;
    }
}
