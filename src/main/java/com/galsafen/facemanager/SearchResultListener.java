/*
 * Callback for a face compare that reports success with its entity, a failure message, a
 * cancellation, or a failed scan key fetch.
 */
package com.galsafen.facemanager;

import android.app.Activity;

public interface SearchResultListener {
    void searchSuccess(FaceCheckEntity entity, Activity activity);

    void searchFail(String msg, Activity activity);

    void onCompareCancel();

    void onGetFaceScanSecretKeyFail(String msg);
}
