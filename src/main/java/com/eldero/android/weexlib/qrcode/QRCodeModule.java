/*
 * A Weex module that opens the capture screen for a result with request code 1. When the host
 * passes the result back, it sends the text from the SCAN_RESULT extra to the script's callback.
 * Only an OK result gets an answer; cancelling sends nothing.
 */
package com.eldero.android.weexlib.qrcode;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.complat.widget.qrcode.activity.CaptureActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import base.common.support.util.ResultJson;

/**
 * 扫码：打开扫码页（请求码 1），回传扫到的文字
 */
public class QRCodeModule extends WXModule {
    private JSCallback scanCallback;

    @JSMethod
    public void qrScan(JSCallback callback) {
        scanCallback = callback;
        // The instance's context must be an Activity, as it is in WXPageActivity.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && scanCallback != null) {
            scanCallback.invoke(ResultJson.success(data.getStringExtra("SCAN_RESULT"), ""));
        }
    }
}
