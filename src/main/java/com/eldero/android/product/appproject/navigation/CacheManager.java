/*
 * Measures and empties the app's internal and external cache directories on the calling thread,
 * and reports back through CacheCallback. Both the size walk and the delete walk recurse into
 * subdirectories.
 */
package com.eldero.android.product.appproject.navigation;

import android.content.Context;

import com.eldero.android.complat.utils.AppContextUtils;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部缓存目录，含图片缓存）的大小统计与清理
 */
public class CacheManager {

    /**
     * getExternalCacheDir can return null, for example when external storage is unavailable. Both
     * callers therefore skip a null entry.
     */
    private File[] cacheDirs() {
        Context app = AppContextUtils.getApp();
        return new File[]{app.getCacheDir(), app.getExternalCacheDir()};
    }

    /**
     * 没有缓存时返回空字符串
     */
    public void loadCacheSize(CacheCallback callback) {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += sizeOf(dir);
        }
        // For example, 524288 bytes gives "512.0KB" and 3145728 gives "3.0MB". Any size below 1MB
        // uses KB, so 100 bytes gives "0.1KB".
        callback.onResult(size == 0 ? "" : size < 1024 * 1024
                ? String.format(Locale.CHINA, "%.1fKB", size / 1024f)
                : String.format(Locale.CHINA, "%.1fMB", size / 1048576f));
        // Runs synchronously, right after onResult and on the same thread.
        callback.onComplete();
    }

    public void clearCache(CacheCallback callback) {
        for (File dir : cacheDirs()) {
            // Only the contents are deleted; the cache directories themselves remain.
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    delete(f);
                }
            }
        }
        callback.onComplete();
    }

    private long sizeOf(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long size = 0;
        File[] files = f.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty directory. A failed delete
     * is ignored and the walk continues.
     */
    private void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        f.delete();
    }
}
