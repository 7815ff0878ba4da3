// Stand-in for the closed Weex SDK: default storage adapter, kept in the app's SharedPreferences file "weex_storage".
// Replies like Weex: {"result":"success"|"failed","data":value or "undefined"}.
package com.taobao.weex.appfram.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class DefaultWXStorage implements IWXStorageAdapter {
    private final SharedPreferences mPrefs;

    public DefaultWXStorage(Context context) {
        // Weex's own DefaultWXStorage keeps items in a SQLite database, not in SharedPreferences.
        mPrefs = context.getSharedPreferences("weex_storage", Context.MODE_PRIVATE);
    }

    private static void reply(OnResultListener listener, boolean ok, Object data) {
        if (listener == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("result", ok ? "success" : "failed");
        map.put("data", data);
        listener.onReceived(map);
    }

    @Override
    public void setItem(String key, String value, OnResultListener listener) {
        reply(listener, mPrefs.edit().putString(key, value).commit(), "undefined");
    }

    @Override
    public void getItem(String key, OnResultListener listener) {
        String value = mPrefs.getString(key, null);
        reply(listener, value != null, value == null ? "undefined" : value);
    }

    @Override
    public void removeItem(String key, OnResultListener listener) {
        reply(listener, mPrefs.edit().remove(key).commit(), "undefined");
    }
}
