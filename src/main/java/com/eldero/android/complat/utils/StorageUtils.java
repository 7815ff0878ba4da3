package com.eldero.android.complat.utils;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    /** The shared public directory of a type (Environment.DIRECTORY_*), made if missing. */
    public static File getPublicDirectory(String type) {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        dir.mkdirs();
        return dir;
    }

    public static String getPublicDirectoryPath(String type) {
        return getPublicDirectory(type).getAbsolutePath();
    }

    /** The app's own external directory of a type, the internal files dir when there is none. */
    public static File getDir(String type) {
        File dir = AppContextUtils.getApp().getExternalFilesDir(type);
        if (dir == null) dir = new File(AppContextUtils.getApp().getFilesDir(), type);
        dir.mkdirs();
        return dir;
    }

    public static String getDirPath(String type) {
        return getDir(type).getAbsolutePath();
    }
}
