// Stand-in for the SenseTime silent-liveness screen (closed SDK). It detects nothing: it hands back the image
// the run supplies, from the Intent extra "image_path" or else the system property "sensetime.liveness.image"
// (a file path), with the whole picture as face box. No image: RESULT_CANCELED and an empty holder.
package com.sensetime.liveness.silent;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;

public class SilentLivenessActivity extends Activity {
    public static final String EXTRA_IMAGE_PATH = "image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (path == null) {
            path = System.getProperty("sensetime.liveness.image");
        }
        byte[] data = null;
        Rect rect = null;
        try {
            if (path != null && new File(path).isFile()) {
                data = Files.readAllBytes(new File(path).toPath());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                rect = new Rect(0, 0, options.outWidth, options.outHeight);
            }
        } catch (Exception e) {
            data = null;
        }
        SilentLivenessImageHolder.set(data, rect);
        setResult(data != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
