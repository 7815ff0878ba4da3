/*
 * Returns a device identifier from DeviceUtils to the page once the phone-state permission is
 * granted. execute checks the global device switch and the action name, then requestUuid asks for
 * the permission and replies from the permission callback. The subscription is kept so that
 * onDestroy can dispose it.
 */
package com.eldero.android.jssdklib.device;

import android.Manifest;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.utils.DeviceUtils;
import com.eldero.android.complat.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * @Description 获取设备UUID
 */
public class UUIDPlugin extends CordovaPlugin {
    private Disposable permissionSubscription;


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // When the switch is off the call returns true with only a toast, so the callback gets
        // neither success nor error.
        if (!ApiConfig.enableDeviceComponent) {
            ToastUtils.show("设备能力组件未被开启");
            return true;
        }
        if ("getUUID".equals(action)) {
            requestUuid(callbackContext);
            return true;
        }
        return false;
    }

    /**
     * 获取uuid权限
     * @param callbackContext
     */
    private void requestUuid(CallbackContext callbackContext){
        // Each call replaces the stored subscription, so onDestroy disposes only the most recent
        // one.
        permissionSubscription = new RxPermissions(cordova.getActivity())
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        callbackContext.success(DeviceUtils.getUUID());
                    } else {
                        // On refusal a toast is shown, and the callback gets an error.
                        ToastUtils.show("您已拒绝权限，无法使用该组件");
                        callbackContext.error("您已拒绝权限，无法使用该组件");
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (permissionSubscription != null) {
            permissionSubscription.dispose();
        }
    }
}
