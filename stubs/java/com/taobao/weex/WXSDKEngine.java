// Stand-in for the closed Weex SDK (com.taobao.weex): module registry and key-value storage only; it renders nothing.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.appfram.storage.DefaultWXStorage;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static Application sApplication;
    private static IWXStorageAdapter sStorageAdapter;

    /**
     * Weex's initialize also starts its JS framework and rendering engine; here it only keeps the
     * application for the storage adapter.
     */
    public static void initialize(Application application) {
        sApplication = application;
        sStorageAdapter = null;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        sModules.put(moduleName, moduleClass);
        return true;
    }

    static Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }

    public static IWXStorageAdapter getIWXStorageAdapter() {
        if (sStorageAdapter == null && sApplication != null) {
            sStorageAdapter = new DefaultWXStorage(sApplication);
        }
        return sStorageAdapter;
    }
}
