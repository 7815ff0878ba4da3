/*
 * Saves images into the device gallery and uploads local files to the JSSDK upload URL, reporting
 * every outcome through an ImageCallback. An image is saved either from base64 text, decoded and
 * inserted through MediaStore, or from a URL, downloaded into a Pictures subfolder and passed to
 * the media scanner. Both upload entry points build one file list and go through upload. upload
 * names the multipart parts, signs the request with a timestamp and the device id, and turns the
 * server's JSON into a result map.
 */
package com.eldero.android.weexlib.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.AppContextUtils;
import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.complat.utils.LogUtils2;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片保存到相册（base64 或网络图片），图片/视频上传到 JSSDK 上传地址
 */
public class ImageSaver {

    public interface ImageCallback {
        /**
         * type tells the caller what data holds: a MediaStore URI string for "base64", a file path
         * for "file", or a map for "url".
         */
        void onSuccess(Object data, String type);

        void onFail(String errorMessage);
    }

    public void saveBase64(String data, ImageCallback callback) {
        try {
            // Drops any data-URI prefix up to the first comma. With no comma, indexOf gives -1, so
            // the whole string is decoded.
            byte[] bytes = Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // insertImage returns null when the gallery insert fails, so both an undecodable image
            // and a failed insert end in onFail.
            String uri = bitmap == null ? null : MediaStore.Images.Media.insertImage(AppContextUtils.getApp().getContentResolver(), bitmap, null, null);
            if (uri == null) {
                callback.onFail("保存失败");
            } else {
                callback.onSuccess(uri, "base64");
            }
        } catch (Exception e) {
            // Malformed base64 or a null string ends in the same failure message.
            callback.onFail("保存失败");
        }
    }

    public void saveFile(String url, ImageCallback callback) {
        // Files go to external storage under Pictures/<package name>/, named by the current
        // millisecond timestamp.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + AppContextUtils.getApp().getPackageName() + "/";
        HttpClient.download(url).saveDir(dir).saveName(System.currentTimeMillis() + ".jpg").execute(new ResultCallback<File>() {
            @Override
            public void onSuccess(File file) {
                // The scan broadcast makes the new file appear in the gallery.
                AppContextUtils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                callback.onSuccess(file.getPath(), "file");
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // The download's error text is appended to the fixed failure message.
                callback.onFail("保存失败" + errorMessage);
            }
        });
    }

    public void uploadImages(Context context, ArrayList<File> files, ImageCallback callback) {
        upload(files, callback);
    }

    public void uploadFile(Context context, File file, ImageCallback callback) {
        ArrayList<File> files = new ArrayList<>();
        files.add(file);
        upload(files, callback);
    }

    /**
     * 文件键：图片 picfile、picfile1...，视频（mp4/3gp）videofile；返回 {"picPath":[...],"videoPath":...}
     */
    private void upload(List<File> files, ImageCallback callback) {
        // One timestamp serves as uniquecode and as part of the tokenuuid digest input, so the two
        // parameters always agree.
        long uniquecode = System.currentTimeMillis();
        Map<String, Object> fileMap = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            String name = files.get(i).getName().toLowerCase();
            // Videos go under videofile and images under picfile, picfile1, picfile2 by list
            // index: a.jpg, b.mp4, c.png gives picfile, videofile, picfile2.
            fileMap.put(name.endsWith("mp4") || name.endsWith("3gp") ? "videofile" : i == 0 ? "picfile" : "picfile" + i, files.get(i));
        }
        HttpClient.upload(ApiConfig.jssdkUploadUrl).addParam("udid", ApiConfig.deviceId)
                .addParam("uniquecode", String.valueOf(uniquecode))
                .addParam("tokenuuid", CryptoUtils.digest(uniquecode + "YOUR_TOKEN_SALT" + ApiConfig.deviceId))
                .addFiles(fileMap).execute(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // data is read as a string and parsed again. A missing data field
                            // gives an empty object, which then fails the result check.
                            JSONObject data = new JSONObject(json.optString("data", "{}"));
                            // Success needs both code "200" and data.result "true"; anything else,
                            // including a parse error, falls through to onFail.
                            if ("200".equals(json.optString("code")) && "true".equals(data.optString("result"))) {
                                Map<String, Object> result = new HashMap<>();
                                // picPath is built from picjsonArray through
                                // LogUtils2.toJsonArray; videoPath stays a plain string and is
                                // empty when missing.
                                result.put("picPath", LogUtils2.toJsonArray(data.optString("picjsonArray", "")));
                                result.put("videoPath", data.optString("videojson", ""));
                                callback.onSuccess(result, "url");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onFail("上传失败");
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // Transport failures carry the HTTP client's message after the fixed text.
                        callback.onFail("上传失败" + errorMessage);
                    }
                });
    }
}
