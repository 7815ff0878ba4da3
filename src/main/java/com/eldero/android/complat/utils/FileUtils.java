/*
 * File helpers for existence checks, sizes, deletion, copying, and turning a file or content uri
 * into a local path. Copying goes through copy, which creates parent directories and overwrites
 * the target. getPath uses copy when the provider gives no readable path, leaving a copy in the
 * app's cache dir. Most failures come back as false, 0 or null rather than as exceptions.
 */
package com.eldero.android.complat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path) { return isFileExists(path); }

    public static File getFile(String path) { return new File(path); }

    public static long getFileLength(File file) {
        // A null file counts as length 0, as does a missing one (File.length).
        return file == null ? 0 : file.length();
    }

    public static long getFileSize(File file) { return getFileLength(file); }

    public static File getPublicDirectory(String type) { return StorageUtils.getPublicDirectory(type); }

    public static boolean deleteFile(String path) {
        File f = new File(path);
        // Only regular files are deleted; a directory or a missing path gives false.
        return f.isFile() && f.delete();
    }

    public static boolean copyFile(String src, String dest) {
        // A missing source or any I/O error gives false.
        try (InputStream in = new FileInputStream(src)) {
            return copy(in, new File(dest));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copy(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return true;
    }

    /**
     * The local path of a file:// or content:// uri: the media store's DATA column when it has
     * one, otherwise a copy of the content in the cache dir.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // A uri with no scheme is treated as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) return uri.getPath();
        ContentResolver cr = context.getContentResolver();
        // A timestamp name is used when the provider offers no usable display name.
        String name = "tmp_" + System.currentTimeMillis();
        try (Cursor c = cr.query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The DATA column's path is returned only if a file actually exists there.
                if (i >= 0 && c.getString(i) != null && new File(c.getString(i)).exists()) return c.getString(i);
                i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (i >= 0 && c.getString(i) != null) {
                    String dn = new File(c.getString(i)).getName();
                    // Only the last segment of the display name is used, and empty, "." and ".."
                    // are refused, so the copy is named inside the cache dir.
                    if (!dn.isEmpty() && !".".equals(dn) && !"..".equals(dn)) name = dn;
                }
            }
        } catch (Exception ignored) {
        }
        // A copy with the same name already in the cache dir is overwritten.
        File out = new File(context.getCacheDir(), name);
        try (InputStream in = cr.openInputStream(uri)) {
            // null when the resolver opens no stream or the copy fails.
            return in != null && copy(in, out) ? out.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static File getFileFromUri(Context context, Uri uri) {
        String path = getPath(context, uri);
        return path == null ? null : new File(path);
    }

    public static File uriToFile(Context context, Uri uri) { return getFileFromUri(context, uri); }
}
