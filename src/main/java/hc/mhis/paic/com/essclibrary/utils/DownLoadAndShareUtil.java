/*
 * Downloads a file named in an H5 JSON request into the app cache on a background thread. It then
 * opens the share flow for the file on the handler's thread, or shows a toast there if any step
 * fails.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldero.android.product.common.FileShareUtils;

import essclib.pingan.ai.request.biap.client.HttpClientProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * H5 下载文件（{"url":..,"fileName":..}）到缓存目录后调起分享
 */
public class DownLoadAndShareUtil {
    public static void downLoadAndShareFile(String params, WebView webView, Handler handler, Activity activity) {
        JSONObject json = JSON.parseObject(params);
        String url = json.getString("url");
        String name = json.getString("fileName");
        // With no fileName, the last URL segment is used, so a url ending in /a/report.pdf gives
        // report.pdf. Taking getName of a File drops any directory parts, so the target stays
        // directly under the cache directory.
        File file = new File(activity.getCacheDir(), new File(name != null ? name : url.substring(url.lastIndexOf('/') + 1)).getName());
        // Network and disk work run off the calling thread. The handler must post to the UI thread
        // for the share screen and the toast to work.
        new Thread(() -> {
            try (Response response = HttpClientProvider.getClient().newCall(new Request.Builder().url(url).build()).execute();
                 OutputStream out = new FileOutputStream(file)) {
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes an exception, so it takes the same toast path as
                    // network and disk errors.
                    throw new IOException("HTTP " + response.code());
                }
                // The whole body is read into memory and then written in one call.
                out.write(response.body().bytes());
                handler.post(() -> FileShareUtils.shareFile(activity, file.getPath()));
            } catch (Exception e) {
                handler.post(() -> Toast.makeText(activity, "文件下载失败", Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
