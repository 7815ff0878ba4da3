// Stand-in for galsafen's closed ID-card OCR module. It reads no picture: its screen hands back the card
// the run supplies, a JSON file of OcrScanResultEntity fields named by the Intent extra "result_path" or the
// system property "galsafen.ocr.result". No file: onOCRCancel; unreadable file: onFail.
package com.galsafen.ocrmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OcrManager {
    private static final OcrManager INSTANCE = new OcrManager();
    static OcrResultListener listener;

    public static OcrManager getInstance() {
        return INSTANCE;
    }

    public void startOcrScan(Activity activity, OcrType type, OcrResultListener resultListener) {
        listener = resultListener;
        activity.startActivity(new Intent(activity, OcrActivity.class));
    }

    public static class OcrActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String path = getIntent().getStringExtra("result_path");
            if (path == null) path = System.getProperty("galsafen.ocr.result");
            if (path == null || !new File(path).isFile()) {
                finish();
                listener.onOCRCancel();
                return;
            }
            try {
                String json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
                listener.onSuccess(this, JSON.parseObject(json, OcrScanResultEntity.class));
            } catch (Exception e) {
                listener.onFail(this, "身份证识别失败");
            }
        }
    }
}
