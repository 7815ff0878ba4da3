// Stand-in for the closed Umeng push SDK. There is no push service on this host, so register
// always reports failure. enable/disable switch this device's push state (kept in the app's
// preferences, off until enabled) and answer from it on the main thread: asking for the state
// it is already in fails.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private final SharedPreferences state;

    private PushAgent(Context context) {
        state = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("-1", "push service not available");
    }

    public void enable(UPushSettingCallback callback) {
        set(true, callback);
    }

    public void disable(UPushSettingCallback callback) {
        set(false, callback);
    }

    private void set(boolean on, UPushSettingCallback callback) {
        boolean changed = state.getBoolean("enabled", false) != on;
        if (changed) state.edit().putBoolean("enabled", on).apply();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (changed) callback.onSuccess();
            else callback.onFailure("-1", on ? "push is already enabled" : "push is already disabled");
        });
    }
}
