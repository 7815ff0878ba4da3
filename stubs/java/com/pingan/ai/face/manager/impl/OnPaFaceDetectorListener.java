// Stand-in for Ping An's closed face SDK: the detector's listener.
package com.pingan.ai.face.manager.impl;

import com.pingan.ai.face.entity.PaFaceDetectFrame;

import java.util.List;

public abstract class OnPaFaceDetectorListener {
    public void onDetectMotionTips(int event) {
    }

    public void onDetectMotionDone(int event) {
    }

    public void onInterruptError(int errorCode, List<PaFaceDetectFrame> frames) {
    }

    public void onDetectTips(int event, PaFaceDetectFrame frame) {
    }

    public void onDetectFaceInfo(int event, PaFaceDetectFrame frame) {
    }

    public void onDetectComplete(int event, PaFaceDetectFrame[] frames) {
    }
}
