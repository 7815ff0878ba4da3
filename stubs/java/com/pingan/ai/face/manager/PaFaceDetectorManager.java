// Stand-in for Ping An's closed face detector. It judges nothing: while started it walks the set motions on
// the preview frames it is handed (one frame shows a motion's tip, the next marks it done) and then reports
// the last frame, Base64 with its SHA-256 digest, as the complete result (event 1006).
package com.pingan.ai.face.manager;

import android.content.Context;
import android.util.Base64;

import com.pingan.ai.face.control.LiveFaceConfig;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.ai.face.manager.impl.OnPaFaceDetectorListener;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class PaFaceDetectorManager {
    public static final String VERSION = "standin-1.0";
    private static final PaFaceDetectorManager INSTANCE = new PaFaceDetectorManager();
    private OnPaFaceDetectorListener listener;
    private List<Integer> motions = new ArrayList<>();
    private boolean started;
    private int step;

    public static PaFaceDetectorManager getInstance() {
        return INSTANCE;
    }

    public void setLoggerEnable(boolean enable) {
    }

    public boolean initFaceDetector(Context context) {
        return true;
    }

    public void setOnFaceDetectorListener(OnPaFaceDetectorListener listener) {
        this.listener = listener;
    }

    public void setLiveFaceConfig(LiveFaceConfig config) {
    }

    public void setMotions(List<Integer> motions) {
        this.motions = motions;
    }

    public void startFaceDetect() {
        started = true;
        step = 0;
    }

    public void stopFaceDetect() {
        started = false;
    }

    public void release() {
        started = false;
        listener = null;
    }

    public void detectPreviewFrame(int index, byte[] data, int width, int height, int rotation, int format) {
        if (!started || listener == null) return;
        if (step < motions.size() * 2) {
            int motion = motions.get(step / 2);
            if (step++ % 2 == 0) listener.onDetectMotionTips(motion);
            else listener.onDetectMotionDone(motion);
            return;
        }
        started = false;
        PaFaceDetectFrame frame = new PaFaceDetectFrame();
        frame.imageBase64 = Base64.encodeToString(data, Base64.NO_WRAP);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) hex.append(String.format("%02x", b));
            frame.imageDigest = hex.toString();
        } catch (Exception ignored) {
        }
        listener.onDetectFaceInfo(1006, frame);
        listener.onDetectComplete(1006, new PaFaceDetectFrame[]{frame});
    }
}
