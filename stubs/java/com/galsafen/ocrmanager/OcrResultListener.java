// Stand-in for galsafen's closed OCR module: the result callback.
package com.galsafen.ocrmanager;

import android.app.Activity;

public interface OcrResultListener {
    void onSuccess(Activity activity, OcrScanResultEntity entity);

    void onFail(Activity activity, String msg);

    void onOCRCancel();

    void onGetOCRtSecretFail(String msg);
}
