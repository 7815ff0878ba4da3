// Stand-in for the closed Umeng push SDK: result of PushAgent.register.
package com.umeng.message;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
