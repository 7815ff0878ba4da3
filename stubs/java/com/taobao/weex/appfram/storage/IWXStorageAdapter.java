// Stand-in for the closed Weex SDK: the storage module's adapter (weex "storage" / localStorage).
package com.taobao.weex.appfram.storage;

import java.util.Map;

public interface IWXStorageAdapter {
    void setItem(String key, String value, OnResultListener listener);

    void getItem(String key, OnResultListener listener);

    void removeItem(String key, OnResultListener listener);

    interface OnResultListener {
        void onReceived(Map<String, Object> data);
    }
}
