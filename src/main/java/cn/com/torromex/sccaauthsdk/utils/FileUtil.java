/*
 * Returns true if the directory already exists or mkdirs creates it, and false otherwise.
 */
package cn.com.torromex.sccaauthsdk.utils;

import java.io.File;

public class FileUtil {

    public static boolean createFolder(String path) {
        File folder = new File(path);
        return folder.exists() || folder.mkdirs();
    }
}
