/*
 * File helpers for card recognition. crop cuts a square luminance region out of a portrait frame,
 * and exists checks a path. copyAsset and unzip write assets or zip entries to disk through one
 * shared buffered copy loop.
 */
package card.recog;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    /**
     * 竖屏帧（height > width）取中间 width*width 的区域（亮度平面），供边缘检测
     */
    public static byte[] crop(byte[] frame, int height, int width) {
        // The frame is read row by row, with width bytes per row. For height 640 and width 480,
        // the offset is (640-480)/2*480 = 38400, which skips 80 rows, and then 480*480 bytes are
        // copied.
        byte[] out = new byte[width * width];
        System.arraycopy(frame, (height - width) / 2 * width, out, 0, out.length);
        return out;
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static void copyAsset(Context context, String assetName, String dest) throws IOException {
        // Try-with-resources closes both streams, even when copying throws.
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        }
    }

    public static void unzip(String zipPath, String destDir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new java.io.FileInputStream(zipPath))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                // Entry names are resolved relative to destDir.
                File f = new File(destDir, e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                // Parent folders are created because a file entry may come without, or before, its
                // directory entry.
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    // Reading from the ZipInputStream ends at the end of the current entry, so
                    // each output file receives only its own entry's bytes.
                    copy(zin, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Uses an 8 KB buffer, and the loop stops once read returns no more bytes.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
