/*
 * Reports whether a front or back camera exists by checking each camera's info for the wanted
 * facing.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.hardware.Camera;

public class CheckhasCameraUtils {
    public static boolean hasFrontFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBackFacingCamera() {
        return hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static boolean hasCamera(int facing) {
        // One CameraInfo is reused for every index. The loop stops at the first match and returns
        // false when there are no cameras.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) return true;
        }
        return false;
    }
}
