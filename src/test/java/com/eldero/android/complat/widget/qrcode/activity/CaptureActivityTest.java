/*
 * Checks QR decoding from an album picture. A page's QRCode.getQRCode call opens CaptureActivity,
 * the album button picks one generated PNG, and the decoded text must reach the page as the call's
 * answer. A URL and Chinese text both round-trip, while a blank picture leaves the scan screen
 * open with the failure toast and gives the page nothing.
 */
package com.eldero.android.complat.widget.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.eldero.android.complat.widget.choose_image.MultiImageSelectorActivity;
import com.eldero.android.jssdklib.Hybrid;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {
    /**
     * The latest scan screen, kept so the test can inspect it after scan() returns.
     */
    private CaptureActivity screen;

    @Test
    public void albumPictureAnswersItsCode() throws Exception {
        WebviewActivity page = Hybrid.open("about:blank");
        Hybrid.grant(Manifest.permission.CAMERA);
        assertEquals("https://h5.portal.example/qr?id=7", scan(page, png(page, "https://h5.portal.example/qr?id=7")));
        assertEquals("办事码-123456", scan(page, png(page, "办事码-123456")));
        // a picture without a code: the screen says so, stays open and the page gets nothing
        assertNull(scan(page, png(page, null)));
        assertFalse(screen.isFinishing());
        assertEquals(page.getString(R.string.complat_capture_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The page's QRCode.getQRCode, the scan screen it opens, its album button and the picture picked there; the page's answer. */
    private String scan(WebviewActivity page, File png) throws Exception {
        Hybrid.Calls calls = Hybrid.exec(page, "QRCode", "getQRCode", "[]");
        Intent open = shadowOf(page).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(CaptureActivity.class, open).setup().get();
        screen.findViewById(R.id.complat_capture_album).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The album is asked for exactly one picture.
        assertEquals(1, album.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(png.getPath()))));
        // The result reaches the page only when the screen finishes; a failed decode leaves it
        // open, so calls.last() stays null.
        if (screen.isFinishing()) shadowOf(page).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return calls.last();
    }

    /** A white PNG with the QR code of text drawn on it (none for null). */
    private static File png(Activity a, String text) throws Exception {
        Bitmap bm = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.WHITE);
        if (text != null) {
            // UTF-8 is set so Chinese text is encoded as bytes the decoder reads back unchanged.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // Each set matrix cell becomes one black pixel on the 300 by 300 picture.
            for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) if (m.get(x, y)) bm.setPixel(x, y, Color.BLACK);
        }
        // Saved as a file because the album hands back a path, not a bitmap.
        File f = File.createTempFile("code", ".png", a.getCacheDir());
        try (FileOutputStream o = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
}
