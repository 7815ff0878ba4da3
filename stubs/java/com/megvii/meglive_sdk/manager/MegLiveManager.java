// Stand-in for the closed Megvii MegLive SDK. It detects nothing: it hands back the picture the run supplies
// (system property "megvii.liveness.image", a file path) as Base64 with code 1000; no picture gives
// 6000 "USER_CANCEL".
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.util.Base64;

import com.megvii.meglive_sdk.listener.DetectCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

public class MegLiveManager {
    private static final MegLiveManager INSTANCE = new MegLiveManager();

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Context context, String livenessType, DetectCallback callback) {
        String path = System.getProperty("megvii.liveness.image");
        byte[] face;
        try {
            face = Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            callback.onDetectFinish(null, 6000, "USER_CANCEL", null);
            return;
        }
        callback.onDetectFinish(UUID.randomUUID().toString(), 1000, livenessType, Base64.encodeToString(face, Base64.NO_WRAP));
    }
}
