/*
 * Scans a QR code for a JS caller. execute stores the callback in a field and posts scanQRCode to
 * the UI thread, which asks for camera permission through RxPermissions. A grant launches
 * CaptureActivity for a result, and onActivityResult answers the stored callback with the
 * SCAN_RESULT extra or with "cancelled"; a denial answers with an error straight away. onDestroy
 * disposes the permission subscription.
 */
package com.eldero.android.jssdklib.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.qrcode.activity.CaptureActivity;

import io.reactivex.disposables.Disposable;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class QRCodePlugin extends CordovaPlugin {
    /**
     * Only the latest execute call's callback is kept, so any result that arrives after a newer
     * execute goes to the newer caller.
     */
    protected CallbackContext callbackContext;

    private Disposable subscription;

    private void requestCameraPermission() {
        subscription = new com.tbruyelle.rxpermissions2.RxPermissions(cordova.getActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe(granted -> onPermissionResult(granted));
    }

    private void startCaptureActivity() {
        Intent capIntent = new Intent(this.cordova.getActivity(), CaptureActivity.class);
        // Passing this plugin to Cordova makes it route the activity's result to this object's
        // onActivityResult.
        this.cordova.startActivityForResult(this, capIntent, 1);
    }

    private void scanQRCode() {
        requestCameraPermission();
    }

    private void onPermissionResult(Boolean result) throws Exception {
        if (result) {
            startCaptureActivity();
        } else {
            ToastUtils.show("您已拒绝权限，无法使用二维码组件");
            callbackContext.error("您已拒绝权限，无法使用二维码组件");
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if (!ApiConfig.enableDeviceComponent) {
            ToastUtils.show("设备能力组件未被开启");
            return true;
        }

        this.callbackContext = callbackContext;
        if ("getQRCode".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> scanQRCode());
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            String scanResultStr = intent.getStringExtra("SCAN_RESULT");
            this.callbackContext.success(scanResultStr);
        } else {
            this.callbackContext.error("cancelled");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
