/*
 * Edits one picture. onCreate resolves the incoming URI to a file path and decodes it through
 * BitmapDecoder with a 1080 by 1920 request; if either step fails, it shows a toast and closes.
 * Each rotate tap replaces the held bitmap with a copy turned 90 degrees. Done writes the current
 * bitmap as a JPEG to the File passed in the save extra and returns that file's absolute path as
 * an OK result.
 */
package com.eldero.android.complat.widget.edit_image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldero.android.complat.utils.BitmapDecoder;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;

import java.io.File;

/** Opens the picture at IMAGE_URI, lets the user turn it, and writes it to IMAGE_SAVE_PATH (a File). */
public class IMGEditActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGE_URI = "IMAGE_URI";
    public static final String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";

    private Bitmap bitmap;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complat_img_edit);
        Uri uri = getIntent().getParcelableExtra(EXTRA_IMAGE_URI);
        String path = FileUtils.getPath(this, uri);
        // A null path skips decoding, so an unresolvable URI and an undecodable file end in the
        // same toast.
        bitmap = path == null ? null : BitmapDecoder.decodeSampledBitmap(path, 1080, 1920);
        if (bitmap == null) {
            ToastUtils.show(R.string.complat_image_not_found);
            finish();
            return;
        }
        imageView = findViewById(R.id.complat_img_edit_image);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.complat_img_edit_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.complat_img_edit_rotate).setOnClickListener(v -> rotate());
        findViewById(R.id.complat_img_edit_done).setOnClickListener(v -> save());
    }

    private void rotate() {
        Matrix m = new Matrix();
        m.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        imageView.setImageBitmap(bitmap);
    }

    private void save() {
        // The save target must arrive as a Serializable File, not a string; a missing extra or a
        // failed write shows a toast and keeps the screen open.
        File out = (File) getIntent().getSerializableExtra(EXTRA_IMAGE_SAVE_PATH);
        if (out == null || !BitmapDecoder.saveBitmap(bitmap, out, Bitmap.CompressFormat.JPEG)) {
            ToastUtils.show(R.string.complat_image_save_fail);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_SAVE_PATH, out.getAbsolutePath()));
        finish();
    }
}
