/*
 * Static getters for the device brand, model, OS release, SDK version and face SDK version, plus
 * an emulator check and the device's Android ID.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.eldero.android.product.common.EmulatorChecker;
import com.pingan.ai.face.manager.PaFaceDetectorManager;

import hc.mhis.paic.com.essclibrary.EsscSDK;

public class DevicMsgUtil {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSDKVersion() {
        return EsscSDK.VERSION;
    }

    public static String getFaceSDKVersion() {
        return PaFaceDetectorManager.VERSION;
    }

    public static boolean checkIsNotRealPhone(Context context) {
        // Reports an emulator when any of the three checks is true. They run left to right and
        // stop at the first true. The context is not used.
        return EmulatorChecker.isEmulatorByBuild() || EmulatorChecker.isEmulatorByHardware() || EmulatorChecker.isEmulatorByFiles();
    }

    @SuppressLint("HardwareIds")
    public static String getDevicID(Context context) {
        // Reads ANDROID_ID from secure settings; SuppressLint silences the lint warning about
        // hardware identifiers.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
