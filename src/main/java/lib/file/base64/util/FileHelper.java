/*
 * Converts between Base64 text and files. Failures print their stack trace and return false or an
 * empty string instead of throwing.
 */
package lib.file.base64.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * base64 与文件互转
 */
public class FileHelper {

    /**
     * 把 base64（可带 data:...;base64, 前缀）写成文件
     */
    public static boolean decodeToFile(String base64, String path) {
        try {
            // Text after the first comma is decoded, so a data URI prefix is dropped. With no
            // comma, indexOf gives -1 and the whole string is decoded.
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            File file = new File(path);
            // Missing parent folders are created first. mkdirs returns false for folders that
            // already exist, and that result is ignored.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String encodeToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // The output is one line with no wrapping.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
