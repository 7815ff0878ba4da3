/*
 * Serves four bridge actions on files: it downloads a URL into an app folder under public
 * Downloads, downloads an image into Pictures and asks the media scanner to index it, decodes a
 * base64 payload into a file under Downloads, and lets the user pick a file whose content is
 * returned as base64. The three download actions move to the UI thread, ask for external-storage
 * write permission and only then start work, and each replies to the callback captured for that
 * call. The upload action instead starts a chooser and answers later from onActivityResult through
 * the callback held in a field.
 */
package com.eldero.android.jssdklib.download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.JLog;
import com.eldero.android.complat.utils.StorageUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.utils.AppContextUtils;

import lib.file.base64.util.FileHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 文件上传、图片下载、下载文件
 */
public class DownloadPlugin extends CordovaPlugin {
    /**
     * Last callback passed to execute; only the chooser path reads it, so a newer call made before
     * the chooser returns redirects the upload reply.
     */
    private CallbackContext callbackContext;

    @SuppressLint("CheckResult")
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        JLog.log("action:" + action);
        JLog.log("args:" + args);
        // Unlike the device plugins, a disabled media switch returns false, so Cordova also
        // reports an invalid action to the page.
        if (!ApiConfig.enableMediaComponent) {
            ToastUtils.show("媒体资源组件未被开启");
            return false;
        }
        this.callbackContext = callbackContext;
        // Read for every action, so even uploadBase64Files needs a first argument, or execute
        // throws a JSONException.
        String fileUrl = args.getString(0);
        if ("downloadFiles".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> requestFileDownload(fileUrl, callbackContext));
            return true;

        } else if ("downloadImage".equals(action)) {
            cordova.getActivity().runOnUiThread(() -> requestPictureDownload(fileUrl, callbackContext));
            return true;
        } else if ("downloadBase64Files".equals(action)) {//下载base64文件
            // Here the first argument is the source handed to FileHelper.decodeToFile, and the
            // second is a path relative to the app folder.
            String savePath = args.getString(1);
            cordova.getActivity().runOnUiThread(() -> requestBase64Download(fileUrl, savePath, callbackContext));
            return true;
        } else if ("uploadBase64Files".equals(action)) {//上传base64文件
            chooseFileForUpload();
            return true;
        }
        return false;
    }

    /**
     * 保存文件到外部存储（下载文件）
     *
     * @param url
     * @param callbackContext
     */
    private void saveFileToDownloads(String url, String savePath, CallbackContext callbackContext) {
        File downloadFile = StorageUtils.getPublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Relative save paths resolve under a fixed app folder inside the public Downloads
        // directory.
        String baseDir = downloadFile.getAbsolutePath() + "/示例应用/";
        String saveName = baseDir + savePath;
        // Rejects paths that leave the base folder: savePath "../x.txt" resolves outside and gets
        // an error, while "docs/a.pdf" passes.
        if (!isInsideDirectory(baseDir, saveName)) {
            callbackContext.error("保存路径有误");
            return;
        }
        FileHelper.decodeToFile(url, saveName);
        callbackContext.success(saveName);
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the target to
     * lie strictly below the base; the base itself does not match because a separator is appended.
     * Any IOException while resolving counts as outside.
     */
    private boolean isInsideDirectory(String baseDir, String filePath) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = new File(filePath).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载文件
     *
     * @param fileUrl
     * @param callbackContext
     */
    private void downloadFile(String fileUrl, CallbackContext callbackContext) {
        // Plain downloads go one level deeper, into a folder named after the package, while base64
        // files sit directly under the app folder.
        String downloadPath = StorageUtils.getPublicDirectoryPath(Environment.DIRECTORY_DOWNLOADS) + "/示例应用/" +
                AppContextUtils.getApp().getPackageName() + "/";
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        HttpClient.download(fileUrl)
                .saveDir(downloadPath)
                .saveName(fileName)
                .execute(new ResultCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        // Success carries the saved file's path, and failure passes on only the
                        // error text, not the status code.
                        callbackContext.success(result.getPath());
                    }

                    @Override
                    public void onFail(int statusCode, String error) {
                        callbackContext.error(error);
                    }
                });
    }

    /*
     *下载图片
     * @param fileUrl
     * @param callbackContext
     * */
    private void downloadPicture(String fileUrl, CallbackContext callbackContext) {
        // Images are named by local time to the second plus ".jpg", whatever extension the URL
        // has.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String savePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + AppContextUtils.getApp().getPackageName() + "/";
        String fileName = dateFormat.format(new Date()) + ".jpg";
        HttpClient.download(fileUrl)
                .saveDir(savePath)
                .saveName(fileName)
                .execute(new ResultCallback<File>() {
                    @Override
                    public void onSuccess(File result) {
                        callbackContext.success(result.getPath());
                        // The scan runs after the success reply, so a scan failure cannot change
                        // the result the page gets.
                        scanMediaFile(result);
                    }

                    @Override
                    public void onFail(int statusCode, String error) {
                        callbackContext.error(error);
                    }
                });
    }

    /*
     * 下载文件权限结果
     * @param url
     * @param hasPermission
     * */
    private void handleFileDownloadPermission(String url, CallbackContext callbackContext, Boolean hasPermission)
            throws Exception {
        // On refusal a toast is shown and the callback gets an error. The same holds for the image
        // and base64 flows.
        if (hasPermission) {
            downloadFile(url, callbackContext);
        } else {
            ToastUtils.show("您已拒绝权限，无法使用下载");
            callbackContext.error("您已拒绝权限，无法使用下载");

        }
    }

    /*
     * 请求下载文件权限
     * @param url
     * @param callbackContext
     * */
    private void requestFileDownload(String url, CallbackContext callbackContext) {
        // The reply goes to the callback passed in here, not to the field, so concurrent downloads
        // each answer their own call.
        new RxPermissions(cordova.getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> handleFileDownloadPermission(url, callbackContext, aBoolean));

    }

    /*
     * 下载图片权限结果
     * @param url
     * @param hasPermission
     * */
    private void handlePictureDownloadPermission(String url, CallbackContext callbackContext, Boolean hasPermission)
            throws Exception {
        if (hasPermission) {
            downloadPicture(url, callbackContext);
        } else {
            ToastUtils.show("您已拒绝权限，无法使用下载");
            callbackContext.error("您已拒绝权限，无法使用下载");
        }
    }

    /*
     * 请求下载图片权限
     * @param url
     * @param callbackContext
     * */
    private void requestPictureDownload(String url, CallbackContext callbackContext) {
        new RxPermissions(cordova.getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> handlePictureDownloadPermission(url, callbackContext, aBoolean));
    }

    /*
     * 下载Base64文件权限结果
     * @param url
     * @param hasPermission
     * */
    private void handleBase64DownloadPermission(String url, String savePath, CallbackContext callbackContext,
                                                Boolean hasPermission) throws Exception {
        if (hasPermission) {
            saveFileToDownloads(url, savePath, callbackContext);
        } else {
            ToastUtils.show("您已拒绝权限，无法使用下载");
            callbackContext.error("您已拒绝权限，无法使用下载");
        }
    }

    /*
     * 请求下载Base64文件权限
     * @param url
     * @param callbackContext
     * */
    private void requestBase64Download(String url, String savePath, CallbackContext callbackContext) {
        new RxPermissions(cordova.getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(aBoolean -> handleBase64DownloadPermission(url, savePath, callbackContext, aBoolean));
    }

    /**
     * 扫描文件
     *
     * @param file
     */
    private void scanMediaFile(final File file) {
        try {
            // From KitKat on, a scan broadcast for the single saved file is sent; older versions
            // broadcast a mount event for the whole external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                AppContextUtils.getApp().sendBroadcast(mediaScanIntent);
            } else {
                AppContextUtils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

        } catch (Exception e) {
            // A failed broadcast is only logged.
            e.printStackTrace();
        }
    }

    /**
     * 请求选择文件
     */
    private void chooseFileForUpload() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("*/*");
            // Passing this plugin makes Cordova route the chooser result to onActivityResult,
            // where request code 1001 identifies it.
            cordova.startActivityForResult(this, Intent.createChooser(intent, "请选择文件!"), 1001);
        } catch (ActivityNotFoundException ex) {
            // Replies through the stored callback because this path receives no callback
            // parameter.
            callbackContext.error("没有文件管理器。");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent paramIntent) {
        super.onActivityResult(requestCode, resultCode, paramIntent);
        JLog.log("onActivityResult" + requestCode + " " + resultCode + " " + paramIntent);
        // A cancelled pick, or any result other than OK, sends nothing to the page.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                Uri paramAnonymousIntent = paramIntent.getData();
                // Turns the content URI into a file path, which both the encoder and the file name
                // depend on.
                final String path = FileUtils.getPath(cordova.getActivity(), paramAnonymousIntent);
                JLog.log("path" + path);
                final String encodeToBase64 = FileHelper.encodeToBase64(path);
                JLog.log("base64" + encodeToBase64);
                final JSONObject result = new JSONObject();

                try {
                    JSONObject fileInfo = new JSONObject();
                    fileInfo.put("url", encodeToBase64);
                    // For example, the path "/storage/x/a.pdf" gives the fileName "a.pdf".
                    fileInfo.put("fileName", path.substring(path.lastIndexOf("/") + 1));
                    result.put("result", 200);
                    result.put("data", fileInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }

                // The reply has the shape {"result":200,"data":{"url":base64,"fileName":name}} and
                // is sent as a JSON string, not as an object.
                callbackContext.success(result.toString());
                JLog.logJson(result.toString());
            }
        }
    }
}
