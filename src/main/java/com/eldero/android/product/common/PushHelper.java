/*
 * Sets up the push SDK in two stages: a pre-initialisation, then a full initialisation that also
 * registers the device. Both stages read the app key and channel from the manifest meta-data on
 * each call, and the full stage also reads the message secret.
 */
package com.eldero.android.product.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UPushRegisterCallback;

/**
 * 友盟推送初始化：preInit 在同意隐私政策后调用，initPush 在主进程的子线程中调用
 */
public class PushHelper {

    public static void preInit(Context context) {
        UMConfigure.preInit(context, meta(context, "UMENG_APPKEY"), meta(context, "UMENG_CHANNEL"));
    }

    public static void initPush(Context context) {
        UMConfigure.init(context, meta(context, "UMENG_APPKEY"), meta(context, "UMENG_CHANNEL"),
                UMConfigure.DEVICE_TYPE_PHONE, meta(context, "UMENG_MESSAGE_SECRET"));
        // Registration results are only logged; the device token is not stored or passed on here.
        PushAgent.getInstance(context).register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i("PushHelper", "deviceToken: " + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.w("PushHelper", "register failed: " + errCode + " " + errDesc);
            }
        });
    }

    /**
     * Returns null when the package has no meta-data, the key is absent or the package cannot be
     * found, so the SDK then receives null.
     */
    private static String meta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
