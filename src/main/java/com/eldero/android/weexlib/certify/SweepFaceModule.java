/*
 * A Weex module base for face checks. sweepFace keeps the script's callback and hands the name and
 * ID number to the subclass, which later reports through onSweepFaceResult or onSweepFaceError.
 * Only the callback from the latest sweepFace call is kept, and reports made before any call are
 * dropped.
 */
package com.eldero.android.weexlib.certify;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import base.common.support.util.ResultJson;

/**
 * 扫脸：子类完成核验后调用 onSweepFaceResult / onSweepFaceError 回传
 */
public abstract class SweepFaceModule extends WXModule {
    private JSCallback sweepCallback;

    @JSMethod
    public void sweepFace(String name, String idNumber, JSCallback callback) {
        sweepCallback = callback;
        onSweepFace(name, idNumber);
    }

    protected abstract void onSweepFace(String name, String idNumber);

    protected void onSweepFaceResult(String data) {
        if (sweepCallback != null) {
            sweepCallback.invoke(ResultJson.success(data, ""));
        }
    }

    protected void onSweepFaceError(String msg) {
        if (sweepCallback != null) {
            sweepCallback.invoke(ResultJson.fail(msg));
        }
    }
}
