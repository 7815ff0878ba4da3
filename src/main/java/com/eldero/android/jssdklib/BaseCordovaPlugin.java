/*
 * Keeps the CallbackContext in a field that subclasses use from handleAction to send replies. Each
 * execute call overwrites the field, so it always holds the callback of the latest call.
 */
package com.eldero.android.jssdklib;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 插件基类：execute 保存回调后交给 handleAction 处理
 */
public abstract class BaseCordovaPlugin extends CordovaPlugin {
    protected CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        return handleAction(action, args);
    }

    protected abstract boolean handleAction(String action, JSONArray args) throws JSONException;
}
