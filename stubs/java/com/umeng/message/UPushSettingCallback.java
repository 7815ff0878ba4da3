// Stand-in for the closed Umeng push SDK: result of PushAgent.enable / disable.
package com.umeng.message;

public interface UPushSettingCallback {
    void onSuccess();

    void onFailure(String errCode, String errDesc);
}
