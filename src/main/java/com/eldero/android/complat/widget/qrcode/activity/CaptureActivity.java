/*
 * Returns the text of a QR code found in a still picture. A path passed in at start is decoded at
 * once. Otherwise the album button opens MultiImageSelectorActivity for one picture, and the first
 * path it returns is decoded. decodeAndFinish is the shared end: on success it sets SCAN_RESULT
 * and closes the screen, and on failure it only shows a toast, so the screen stays open for
 * another pick.
 */
package com.eldero.android.complat.widget.qrcode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldero.android.complat.utils.BitmapDecoder;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.complat.widget.choose_image.MultiImageSelectorActivity;
import com.eldero.android.product.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The scan screen. There is no camera preview: it decodes a QR picture, either the one whose path
 * comes in the extra SCAN_IMAGE_PATH or one picked from the album, and returns its text as
 * SCAN_RESULT.
 */
public class CaptureActivity extends AppCompatActivity {
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String EXTRA_IMAGE_PATH = "SCAN_IMAGE_PATH";
    /**
     * Request code that onActivityResult matches to tell the album's answer apart from other
     * results.
     */
    private static final int REQUEST_ALBUM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complat_capture);
        JmTopBar topBar = findViewById(R.id.top_toolbar);
        topBar.setTitle(R.string.complat_capture_title);
        topBar.setOnLeftClickListener(this::finish);
        findViewById(R.id.complat_capture_album).setOnClickListener(v ->
                startActivityForResult(new Intent(this, MultiImageSelectorActivity.class)
                        .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1), REQUEST_ALBUM));
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        // A path in the start intent is decoded before the screen is first shown; if decoding
        // fails, the screen stays open for an album pick.
        if (path != null) decodeAndFinish(path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            // Only the first path is used, since the selector was asked for a single picture.
            if (paths != null && !paths.isEmpty()) decodeAndFinish(paths.get(0));
        }
    }

    private void decodeAndFinish(String path) {
        String text = decode(path);
        if (text == null) {
            ToastUtils.show(R.string.complat_capture_fail);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
        finish();
    }

    /** The text of the QR code in the picture, or null. */
    private static String decode(String path) {
        // The picture is decoded through BitmapDecoder with a 1024 by 1024 request, and its ARGB
        // pixels are then copied row by row, with stride w, for ZXing's luminance source.
        Bitmap bm = BitmapDecoder.decodeSampledBitmap(path, 1024, 1024);
        if (bm == null) return null;
        int w = bm.getWidth(), h = bm.getHeight();
        int[] pixels = new int[w * h];
        bm.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching, the format list limits the reader to QR codes,
        // and the content is read as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels))), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
