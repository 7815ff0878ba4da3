// Stand-in for the closed Megvii MegLive SDK: the detect-finished callback.
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
