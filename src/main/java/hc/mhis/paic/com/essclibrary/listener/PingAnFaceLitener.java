/*
 * Callback receiving one FaceResult from face detection.
 */
package hc.mhis.paic.com.essclibrary.listener;

import essclib.pingan.ai.request.biap.model.FaceResult;

public interface PingAnFaceLitener {
    void onResult(FaceResult result);
}
