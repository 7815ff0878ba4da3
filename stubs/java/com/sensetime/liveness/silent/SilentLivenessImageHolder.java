// Stand-in for the SenseTime silent-liveness SDK's result holder: the best image and its face box.
package com.sensetime.liveness.silent;

import android.graphics.Rect;

public class SilentLivenessImageHolder {
    private static byte[] imageData;
    private static Rect faceRect;

    public static byte[] getImageData() {
        return imageData;
    }

    public static Rect getFaceRect() {
        return faceRect;
    }

    static void set(byte[] data, Rect rect) {
        imageData = data;
        faceRect = rect;
    }
}
