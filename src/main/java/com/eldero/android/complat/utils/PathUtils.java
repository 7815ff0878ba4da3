/*
 * Path helpers built on StorageUtils. One gives the app's own external directory for a type, and
 * three are aliases that give the shared public directory for a type.
 */
package com.eldero.android.complat.utils;

public class PathUtils {
    public static String getExternalFilesPath(String type) { return StorageUtils.getDirPath(type); }

    public static String getPath(String type) { return StorageUtils.getPublicDirectoryPath(type); }

    public static String getPublicDirPath(String type) { return getPath(type); }

    public static String getExternalPublicPath(String type) { return getPath(type); }
}
