/*
 * Creates a new, uniquely named, empty .jpg file. It uses the app's external pictures directory,
 * or a pictures folder under internal storage when external storage is unavailable. createTempFile
 * is an alias.
 */
package com.eldero.android.complat.widget.choose_image.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TempFileFactory {
    /** An empty jpg in the app's pictures dir for the camera to write into. */
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        // Throws instead of returning a file in a directory that could not be made.
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // The timestamp is accurate to the second. File.createTempFile adds its own random digits
        // to the name, so two calls within the same second still get distinct files.
        String name = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return File.createTempFile(name, ".jpg", dir);
    }

    public static File createTempFile(Context context) throws IOException {
        return createTmpFile(context);
    }
}
