package com.eldero.android.complat.http;

/**
 * Other entry to {@link HttpClient#download(String)}.
 */
public class DownLoader {
    public static HttpClient.DownloadRequest download(String url) {
        return HttpClient.download(url);
    }
}
