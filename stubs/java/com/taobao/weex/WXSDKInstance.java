// Stand-in for the closed Weex SDK: one page instance. It renders nothing; it records the bundle URL and lets a
// registered module method be called by name with JSON arguments, as the JS bridge does (callModuleMethod).
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "DEBUG_INSTANCE_REFRESH";

    private final Context mContext;
    private String mBundleUrl;
    private final Map<String, WXModule> mModules = new HashMap<>();
    private final Map<String, List<Object>> mCallbackData = new HashMap<>();

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mBundleUrl = url;
    }

    /**
     * Calls {@code @JSMethod} {@code method} of the module registered as {@code module}. JSON objects/arrays reach
     * String parameters as text; a JSCallback parameter takes a callback id whose replies getCallbackData returns.
     */
    public Object callModuleMethod(String module, String method, JSONArray args) throws Exception {
        WXModule target = mModules.get(module);
        if (target == null) {
            Class<? extends WXModule> clazz = WXSDKEngine.getModuleClass(module);
            if (clazz == null) throw new IllegalArgumentException("module not registered: " + module);
            target = clazz.newInstance();
            target.mWXSDKInstance = this;
            mModules.put(module, target);
        }
        for (Method m : target.getClass().getMethods()) {
            JSMethod a = m.getAnnotation(JSMethod.class);
            if (a == null || !method.equals(JSMethod.NOT_SET.equals(a.alias()) ? m.getName() : a.alias())) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Object v = args == null || args.isNull(i) ? null : args.opt(i);
                if (v == null) continue;
                if (types[i] == JSCallback.class) params[i] = new RecordingCallback(String.valueOf(v));
                else if (types[i] == String.class) params[i] = String.valueOf(v);
                else if (types[i] == int.class || types[i] == Integer.class) params[i] = ((Number) v).intValue();
                else if (types[i] == double.class || types[i] == Double.class) params[i] = ((Number) v).doubleValue();
                else params[i] = v;
            }
            try {
                return m.invoke(target, params);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        }
        throw new IllegalArgumentException("no @JSMethod " + module + "." + method);
    }

    public List<Object> getCallbackData(String callbackId) {
        List<Object> list = mCallbackData.get(callbackId);
        return list == null ? new ArrayList<>() : list;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule m : mModules.values()) m.onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityDestroy() {
        for (WXModule m : mModules.values()) m.onActivityDestroy();
        mModules.clear();
    }

    private class RecordingCallback implements JSCallback {
        private final String mId;

        RecordingCallback(String id) {
            mId = id;
        }

        @Override
        public void invoke(Object data) {
            List<Object> list = mCallbackData.get(mId);
            if (list == null) mCallbackData.put(mId, list = new ArrayList<>());
            // Weex sends callback data on to JS; here each reply is only appended under the
            // callback id for getCallbackData, with a Map stored as a JSONObject.
            list.add(data instanceof Map ? new JSONObject((Map<?, ?>) data) : data);
        }

        /**
         * In Weex invoke releases the callback after one use and only this variant keeps it
         * usable; here both just record, so any number of replies is kept.
         */
        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    }
}
