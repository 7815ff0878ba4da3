/*
 * Replies to getNetworkType with the value from NetworkUtils as a success string while the global
 * device switch is on; any other action returns false.
 */
package com.eldero.android.jssdklib.device;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.ToastUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * @Description 获取网络类型
 */
public class NetworkTypePlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // A disabled switch still returns true and shows a toast, and the callback is never
        // answered.
        if (!ApiConfig.enableDeviceComponent) {
            ToastUtils.show("设备能力组件未被开启");
            return true;
        }
        if ("getNetworkType".equals(action)) {
            sendNetworkType(callbackContext);
            return true;
        }
        return false;
    }

    /**
     * 发送网络类型
     * @param callbackContext
     */
    private void sendNetworkType(CallbackContext callbackContext) {
        callbackContext.success(NetworkUtils.getNetworkType());
    }
}
