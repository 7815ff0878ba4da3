package com.eldero.android.complat.http.download;

/**
 * Progress of a download, on the main thread: size when the body starts, percent, failure.
 */
public interface DownloadCallback {
    void onStart(long totalByte);

    void onProgress(int progress);

    void onFail(String msg);
}
