/*
 * Returns the shared public directory for a type, which StorageUtils creates if it is missing.
 */
package com.eldero.android.complat.utils;

import java.io.File;

public class PublicDirUtils {
    public static File getPublicDirectory(String type) { return StorageUtils.getPublicDirectory(type); }
}
