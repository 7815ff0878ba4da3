/*
 * Exposes image and video capture to JavaScript through Cordova. Some actions pick photos from the
 * album or take a photo, returning compressed base64 or uploading compressed files; one records a
 * short video and uploads it; one saves a downloaded or base64 image into the gallery. execute
 * stores the callback and the options, then on the UI thread shows a dialog or requests
 * permissions. A grant starts an activity whose result comes back through onActivityResult, and
 * upload responses are turned into JS callbacks. The latest call's callbackContext, chooseType,
 * maxSizeKb and selectedFiles, plus the static photoFile, decide how a later activity result is
 * handled.
 */
package com.eldero.android.jssdklib.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.http.HttpClient;
import com.eldero.android.complat.http.callback.ResultCallback;
import com.eldero.android.complat.utils.BitmapDecoder;
import com.eldero.android.complat.utils.CryptoUtils;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.LogUtils2;
import com.eldero.android.complat.utils.ImageIntents;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.utils.AppContextUtils;
import com.eldero.android.complat.widget.choose_image.MultiImageSelectorActivity;
import com.eldero.android.complat.widget.choose_image.file.TempFileFactory;
import com.eldero.android.complat.widget.naming.FileNames;
import com.eldero.android.complat.widget.dialog.ListDialogs.ListDialogBuilder;
import com.eldero.android.jssdklib.R;

import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseImagePlugin extends CordovaPlugin {
    /**
     * Replaced on every execute, even when the media component is disabled, so an activity result
     * still pending is reported to whichever call came last.
     */
    protected CallbackContext callbackContext;
    /**
     * Static, so it is shared by every instance. openCamera sets it and the
     * REQUEST_CODE_TAKE_PHOTO result reads it; if temp file creation throws, it keeps its earlier
     * value.
     */
    public static File photoFile;
    /**
     * Rebuilt for each upload-mode activity result, then read by uploadFiles.
     */
    private ArrayList<File> selectedFiles;
    /**
     * The three subscriptions are disposed in onDestroy; requestSavePermission also writes
     * storagePermission, so only the most recent storage request is kept for disposal.
     */
    private Disposable cameraStoragePermission;
    private Disposable storagePermission;
    private Disposable cameraPermission;
    /**
     * "1" means single-select with a base64 result, and anything else means the files are
     * uploaded. Each chooseImage and takingPictures call sets it from args[2], each
     * chooseVideoAndPic call from args[1], and a missing argument sets "".
     */
    private String chooseType = "";
    /**
     * Limit in KB, compared with the byte size divided by 1024 after the quality-40 pass. Only
     * chooseImage and takingPictures set it from args[0], so chooseVideoAndPic uses the last value
     * set, or 500.
     */
    private Double maxSizeKb = 500D;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        // When disabled, true is still returned so Cordova treats the action as handled, but the
        // JS callback is never called.
        if (!ApiConfig.enableMediaComponent) {
            ToastUtils.showToast("媒体资源组件未被开启");
            return true;
        }

        if ("chooseImage".equals(action)) { // 获取照片
            // getDouble throws JSONException when args[0] is missing or not numeric; the exception
            // leaves execute before any UI is shown.
            maxSizeKb = args.getDouble(0);
            chooseType = args.length() > 2 ? args.getString(2) : "";

            // execute returns at once and the result reaches JS later, after the user picks an
            // item and the started activity finishes.
            cordova.getActivity().runOnUiThread(() -> ChooseImagePlugin.this.showChooseImageDialog());// 这里需要在主线程
            return true;
        } else if ("chooseVideoAndPic".equals(action)) {// 拍摄视频或者拍照
            chooseType = args.length() > 1 ? args.getString(1) : "";
            cordova.getActivity().runOnUiThread(() -> ChooseImagePlugin.this.showChooseVideoAndPicDialog());// 这里需要在主线程
            return true;
        } else if ("takingPictures".equals(action)) { // 拍摄照片
            maxSizeKb = args.getDouble(0);
            chooseType = args.length() > 2 ? args.getString(2) : "";
            // Skips the choice dialog and goes straight to the camera permission request.
            cordova.getActivity().runOnUiThread(() -> ChooseImagePlugin.this.requestTakePhotoPermission());
            return true;
        } else if ("savePhoto".equals(action)) { // 保存照片到手机
            String message = args.getString(0);
            String type = args.getString(1);
            // args[0] is the image URL or base64 text, and args[1] selects which of the two it is.
            cordova.getActivity().runOnUiThread(() -> savePhotoFromJs(message, type));
            return true;
        }
        return false;
    }


    /**
     * 弹出选择拍照或者从相册获取
     */
    private void showChooseImageDialog() {
        // Item order must match the indexes in onChooseImageDialogSelected: 0 is camera, 1 is
        // album.
        new ListDialogBuilder(cordova.getActivity())
                .setItems(new String[]{"拍照", "从相册中获取"})
                .setOnItemClickListener((dialog, which) -> onChooseImageDialogSelected(dialog, which))
                .create()
                .show();
    }

    /**
     * 弹出选择拍摄或者拍照
     */
    private void showChooseVideoAndPicDialog() {
        new ListDialogBuilder(cordova.getActivity())
                .setItems(new String[]{"拍摄", "拍照", "从相册中获取"})
                .setOnItemClickListener((dialog, which) -> onChooseVideoPicDialogSelected(dialog, which))
                .create()
                .show();
    }

    /**
     * 选择上传图片参数
     *
     * @param dialog
     * @param which
     */
    private void onChooseImageDialogSelected(String dialog, int which) {
        // Any other index does nothing and leaves the JS callback pending.
        switch (which) {
            case 0:
                requestTakePhotoPermission();// 拍照
                break;
            case 1:
                requestStoragePermission();// 相册
                break;
        }
    }

    /**
     * 拍摄或者打照
     *
     * @param dialog
     * @param which
     */
    private void onChooseVideoPicDialogSelected(String dialog, int which) {
        // Indexes follow the item order in showChooseVideoAndPicDialog, so both must change
        // together.
        switch (which) {
            case 0:
                requestVideoPermission();// 拍摄
                break;
            case 1:
                requestTakePhotoPermission();// 拍照
                break;
            case 2:
                requestStoragePermission();// 相册
                break;
        }
    }

    /**
     * 请求相册权限
     */
    private void requestStoragePermission() {
        // rxpermissions2 request emits one Boolean, true only when every listed permission is
        // granted.
        storagePermission = new com.tbruyelle.rxpermissions2.RxPermissions(cordova.getActivity())
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(this::handleAlbumPermission);
    }

    /**
     * 请求拍照权限
     */
    private void requestTakePhotoPermission() {
        // Camera and storage must both be granted for handleCameraPermission to receive true.
        cameraStoragePermission = new com.tbruyelle.rxpermissions2.RxPermissions(cordova.getActivity())
                .request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(this::handleCameraPermission);
    }

    /**
     * 请求拍摄权限
     */
    private void requestVideoPermission() {
        cameraPermission = new com.tbruyelle.rxpermissions2.RxPermissions(cordova.getActivity())
                .request("android.permission.CAMERA")
                .subscribe(this::handleVideoPermission);
    }

    /**
     * 处理相册权限
     *
     * @param granted
     * @throws Exception
     */
    private void handleAlbumPermission(Boolean granted) throws Exception {
        // A denial shows a toast and reports the same message through the JS error callback.
        if (granted) {
            openAlbum();
        } else {
            ToastUtils.showToast("您已拒绝权限，无法使用选择相册组件");
            callbackContext.error("您已拒绝权限，无法使用选择相册组件");
        }

    }

    /**
     * 处理拍照权限
     *
     * @param granted
     * @throws Exception
     */
    private void handleCameraPermission(Boolean granted) throws Exception {
        if (granted) {
            openCamera();
        } else {
            ToastUtils.showToast("您已拒绝权限，无法使用拍照组件");
            callbackContext.error("您已拒绝权限，无法使用拍照组件");
        }

    }

    /**
     * 处理拍摄权限
     *
     * @param granted
     * @throws Exception
     */
    private void handleVideoPermission(Boolean granted) throws Exception {
        if (granted) {
            openVideoCapture();
        } else {
            ToastUtils.showToast("您已拒绝权限，无法使用拍摄组件");
            callbackContext.error("您已拒绝权限，无法使用拍摄组件");
        }

    }

    /**
     * 打开相册获取资源
     */
    public void openAlbum() {
        Intent intent = new Intent(cordova.getActivity(), MultiImageSelectorActivity.class);
        // 是否选择照片模式
        if (chooseType.equals("1")) {
            // 单选
            intent.putExtra("max_select_count", 1);
        } else {
            // 最多选择6张
            intent.putExtra("max_select_count", 6);
        }
        // The selection comes back in onActivityResult as the "select_result" string list of file
        // paths.
        cordova.startActivityForResult(this, intent, ApiConfig.REQUEST_CODE_SELECT_IMAGE);
    }

    /**
     * 调用拍照
     */
    public void openCamera() {
        try {
            // On IOException the trace is printed and the existence check below decides what
            // happens next.
            photoFile = TempFileFactory.createTmpFile(cordova.getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Without an existing file the camera is not started; a toast is shown, and JS gets no
        // callback.
        if (photoFile != null && photoFile.exists()) {
            cordova.startActivityForResult(this, ImageIntents.createCaptureIntent(photoFile), ApiConfig.REQUEST_CODE_TAKE_PHOTO);
        } else {
            ToastUtils.showToastRes(R.string.mis_error_image_not_exist);
            Toast.makeText(cordova.getActivity(), R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拍摄视频
     */
    public void openVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); //0:最小画质，1:最高画质
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011);//限制视频文件大小byte
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);//限制录制时间15s
        // The recording comes back as a content URI in the result intent's data.
        cordova.startActivityForResult(this, intent, ApiConfig.REQUEST_CODE_RECORD_VIDEO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled per request code; every other result code is reported as a
        // cancel.
        super.onActivityResult(requestCode, resultCode, data);
        // 判断是否成功
        if (resultCode == Activity.RESULT_OK) {
            // 相册返回
            if (requestCode == ApiConfig.REQUEST_CODE_SELECT_IMAGE) {
                // Each entry is a file path; the loops below read it directly.
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                // In base64 mode each path is compressed in memory and the list goes back under
                // picPath with result "true"; nothing is uploaded.
                if (chooseType.equals("1")) {
                    ArrayList<String> base64List = new ArrayList<>();
                    for (String image : images) {
                        // 返回图片压缩之后的base64
                        String base64Img = compressImageToBase64(image);
                        base64List.add(base64Img);
                    }
                    Map<String, Object> resultJson = new HashMap<>();
                    resultJson.put("result", "true");
                    resultJson.put("picPath", base64List);
                    JSONObject jsonObject = new JSONObject(resultJson);
                    callbackContext.success(jsonObject);
                } else {
                    selectedFiles = new ArrayList<>();
                    for (String image : images) {
                        try {
                            // 获得图片，开始压缩
                            File imageFile = new File(image);
                            // The decoded bitmap is sampled against a 480×800 target before being
                            // recompressed.
                            Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(image, 480, 800);
                            // The new name keeps the source extension: "a.png" becomes
                            // "<generated>.png". A name with no dot gives lastIndexOf -1, so
                            // substring(0) returns the whole name, e.g. "photo" becomes
                            // "<generated>.photo".
                            String imageName = FileNames.generateName() + "." + imageFile.getName().substring(imageFile.getName().lastIndexOf(".") + 1);
                            // 将压缩之后的图片保存到上传的路径
                            String path = ApiConfig.jssdkSavePath + imageName;
                            // The copy only creates the file at the upload path; its bytes are
                            // then replaced by the compressed JPEG.
                            boolean ban = FileUtils.copyFile(imageFile.getAbsolutePath(), path); // 将源图片转移到缓存里
                            // If the copy fails, this image is left out of the upload.
                            if (ban) {
                                File file1 = new File(path);
                                FileOutputStream fos = new FileOutputStream(file1);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                                fos.close();
                                // 判断 1024注意是*1024
                                long sizeKB = FileUtils.getFileLength(file1) / 1024;
                                if (sizeKB > maxSizeKb) {
                                    fos = new FileOutputStream(file1);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                                    fos.close();
                                }
                                selectedFiles.add(file1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs even when every image was skipped, so the upload can carry no files.
                    uploadIfOnline();
                }
            } else if (requestCode == ApiConfig.REQUEST_CODE_TAKE_PHOTO) {
                // With no photoFile nothing is returned, and the JS callback stays pending.
                if (photoFile != null) {
                // 拍照返回
                    if (chooseType.equals("1")) {
                        // 返回图片压缩之后的base64
                        ArrayList<String> base64List = new ArrayList<>();
                        String base64Img = compressImageToBase64(photoFile.getAbsolutePath());
                        base64List.add(base64Img);
                        Map<String, Object> resultJson = new HashMap<>();
                        resultJson.put("result", "true");
                        resultJson.put("picPath", base64List);
                        JSONObject jsonObject = new JSONObject(resultJson);
                        callbackContext.success(jsonObject);
                    } else {
                        selectedFiles = new ArrayList<>();
                        try {
                            // The compressed JPEG overwrites the captured file in place.
                            Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(photoFile.getAbsolutePath(), 480, 800);
                            FileOutputStream fos = new FileOutputStream(photoFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                            fos.close();
                            // 判断 1024注意是*1024
                            long sizeKB = FileUtils.getFileLength(photoFile) / 1024;
                            if (sizeKB > maxSizeKb) {
                                fos = new FileOutputStream(photoFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                                fos.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Added even when compression threw, so the original capture is uploaded
                        // in that case.
                        selectedFiles.add(photoFile);
                        uploadIfOnline();
                    }
                }
            } else if (requestCode == ApiConfig.REQUEST_CODE_RECORD_VIDEO) { // 拍摄返回
                selectedFiles = new ArrayList<>();
                // A null URI ends the flow without calling back to JS.
                Uri uri = data.getData();
                if (uri != null) {
                    File uri2File = FileUtils.uriToFile(cordova.getActivity(), uri);
                    selectedFiles.add(uri2File);
                    uploadIfOnline();
                }

            }
        } else {
            // 操作取消也提示
            JSONObject result = new JSONObject();
            try {
                result.put("result", "cancel");
                result.put("message", "用户已取消");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackContext.success(result);
        }

    }

    /**
     * 判断网络是否可用进行文件上传
     */
    private void uploadIfOnline() {
        // Offline only shows a toast; the JS callback is not called.
        String s = NetworkUtils.getNetworkType();
        if ("none".equals(s)) {
            ToastUtils.showToast("网络连接异常！");
        } else {
            uploadFiles();
        }
    }

    /**
     * 上传选择的文件
     */
    private void uploadFiles() {
        long currentTimeMillis = System.currentTimeMillis();
        // The same millisecond timestamp is digested with a fixed string and the device id into
        // tokenuuid, and is also sent as uniquecode.
        String str = CryptoUtils.digest(currentTimeMillis + "YOUR_TOKEN_SALT" + ApiConfig.deviceId);
        Map<String, Object> paramsMap = new HashMap<>();
        if (selectedFiles != null)
            for (int i = 0; i < selectedFiles.size(); i++) {
                // Names ending in mp4 or 3gp go under "videofile", so a later video replaces an
                // earlier one. Other files use picfile for index 0 and picfile plus the list index
                // otherwise: [a.jpg, b.mp4, c.jpg] gives picfile, videofile, picfile2.
                String lowCaseName = selectedFiles.get(i).getName().toLowerCase();
                if (lowCaseName.endsWith("mp4") || lowCaseName.endsWith("3gp")) {
                    paramsMap.put("videofile", selectedFiles.get(i));
                } else {
                    if (i == 0) {
                        paramsMap.put("picfile", selectedFiles.get(i));
                    } else {
                        paramsMap.put("picfile" + i, selectedFiles.get(i));
                    }
                }
            }

        HttpClient.upload(ApiConfig.jssdkUploadUrl).addParam("udid", ApiConfig.deviceId).addParam("uniquecode", String.valueOf(currentTimeMillis)).addParam("tokenuuid", str).addFiles(paramsMap).execute(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // An empty response or a result of "false" reports the error to the JS callback; a
                // code other than "200", blank data or another result leaves the callback uncalled.
                if (StringUtils.isEmpty(response)) {
                    ToastUtils.showToast("图片保存到云端失败！");
                    callbackContext.error("图片保存到云端失败！");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing code defaults to "0" and is handled like any other non-200
                        // code.
                        String code = jsonObject.optString("code", "0");
                        if (code.equals("200")) {
                            //后台接口成功之后返回
                            String data = jsonObject.optString("data", "");
                            if (!StringUtils.isBlank(data)) {
                                JSONObject json = new JSONObject(data);
                                String result = json.optString("result", "false"); // 获取上传接口的结果
                                String picJsonArrayStr = json.optString("picjsonArray", ""); // 获取图片的地址的json串
                                String videoJson = json.optString("videojson", ""); // 获取视频的json串

                                if ("true".equals(result)) {
                                    // base64图片返回的结果为picjsonArray
                                    JSONArray picJsonArray = LogUtils2.toJsonArray(picJsonArrayStr);
                                    // 清除缓存的图片
                                    clearCacheFiles();

                                    JSONObject obj = new JSONObject();
                                    obj.put("result", "true"); // 返回result
                                    obj.put("picPath", picJsonArray); // 返回图片
                                    // videojson is passed on as the raw string, not parsed.
                                    obj.put("videoPath", videoJson); // 返回视频
                                    obj.put("audioPath", ""); // 返回音频
                                    callbackContext.success(obj);
                                } else if ("false".equals(result)) {
                                    ToastUtils.showToast("图片保存到云端失败！");
                                    callbackContext.error("图片保存到云端失败！");
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callbackContext.error("图片保存到云端失败！");
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Failure shows a toast and reports the error to the JS callback.
                ToastUtils.showToast("图片保存到云端失败！" + errorMessage);
                callbackContext.error("图片保存到云端失败！" + errorMessage);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels any permission request still waiting, so its handler will not run
        // after the plugin is destroyed.
        if (cameraStoragePermission != null) cameraStoragePermission.dispose();
        if (storagePermission != null) storagePermission.dispose();
        if (cameraPermission != null) cameraPermission.dispose();
    }

    /**
     * 清除缓存文件并释放手机空间
     */
    private void clearCacheFiles() {
        File fileDir = new File(ApiConfig.jssdkSavePath);
        // listFiles returns null when the path is missing or not a directory, which is treated
        // like an empty folder.
        File[] files = fileDir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File file : files) {
            // Each entry is renamed to its path plus the current millis and deleted only if the
            // rename succeeds. File.delete leaves a non-empty subdirectory in place.
            File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
            if (file.renameTo(to)) {
                to.delete();
            }
        }
    }

    /**
     * 图片压缩
     * 1、480*800分辨率压缩
     * 2、超过指定大小(kb)时将质量40压缩至30
     *
     * @param path
     * @return
     */
    private String compressImageToBase64(String path) {
        //进行压缩
        Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(path, 480, 800);
        // The quality-40 JPEG is written to memory, and its size decides whether a second pass is
        // needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);//质量40
        //压缩判断，大小取自压缩结果
        // 注意是*1024
        long fileSize = baos.size() / 1024;
        if (fileSize > maxSizeKb) {
            // The reset is needed so the quality-30 bytes replace the first pass instead of being
            // appended to it.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);//质量30
        }
        byte[] imageBytes = baos.toByteArray();
        // DEFAULT flags make Android's encoder insert line breaks into the base64 text.
        String base64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return base64;
    }

    public void requestSavePermission(String message, String type) {
        // Shares the storagePermission field with requestStoragePermission, so a later request
        // replaces the reference disposed in onDestroy.
        storagePermission = new com.tbruyelle.rxpermissions2.RxPermissions(cordova.getActivity())
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(granted -> this.handleSavePermission(type, message, granted));
    }

    private void handleSavePermission(String type, String message, Boolean granted) throws Exception {
        if (granted) {
            // Type "1" downloads from a URL and "2" decodes base64; any other type does nothing
            // and never calls back.
            if ("1".equals(type)) {
                downloadAndSave(message);
            } else if ("2".equals(type)) {
                saveBase64Image(message);
            }
        } else {
            ToastUtils.showToast("您已拒绝权限，无法使用保存图片功能");
            callbackContext.error("您已拒绝权限，无法使用保存图片功能");
        }

    }

    private void savePhotoFromJs(String message, String type) {
        // type：1.下载图片url  2.保存base64图片；message：图片url地址或图片base64
        requestSavePermission(message, type);
    }

    /**
     * 获取图片并保存到本地相册
     *
     * @param url 图片地址
     */
    @SuppressLint("ObsoleteSdkInt")
    public void downloadAndSave(String url) {
        // The name has second precision, so two saves in the same second get the same file name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String fileName = simpleDateFormat.format(new Date()) + ".jpg";
        // 保存图片地址
        String path = Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + AppContextUtils.getApp().getPackageName() + "/" + fileName;
        HttpClient.download(url).setSavePath(Environment.getExternalStorageDirectory().getPath() + "/Pictures/" + AppContextUtils.getApp().getPackageName() + "/").setFileName(fileName).execute(new ResultCallback<File>() {
            @Override
            public void onSuccess(File downloadedFile) {
                try {
                    // From SDK 19 only the saved file is scanned; older versions broadcast
                    // MEDIA_MOUNTED for the whole external storage.
                    if (Build.VERSION.SDK_INT >= 19) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(path);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        AppContextUtils.getApp().sendBroadcast(mediaScanIntent);
                    } else {
                        AppContextUtils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                    // Success and failure both use callbackContext.success and differ only in the
                    // JSON result field, "true" or "false".
                    callbackContext.success("{\"result\": \"true\",\"msg\": \"保存成功\"}");
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackContext.success("{\"result\": \"false\",\"msg\": \"保存失败\"}");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                callbackContext.success("{\"result\": \"false\",\"msg\": \"保存失败\"}");
            }
        });
    }

    /**
     * 将base64图片保存到相册
     *
     * @param photoData
     */
    private void saveBase64Image(String photoData) {
        // Empty input returns without any JS callback.
        if (TextUtils.isEmpty(photoData)) return;
        // 截取真实base64图片内容
        String clearBaseStr = photoData;
        byte[] decoder;
        try {
            // A data URL such as "data:image/png;base64,QUJD" keeps only the part after the first
            // comma. Input like "abc," splits to one element, so index 1 throws and is caught
            // below.
            if (clearBaseStr.contains(",")) {
                clearBaseStr = clearBaseStr.split(",")[1];
            }
            // Flag 0 is Base64.DEFAULT decoding.
            decoder = Base64.decode(clearBaseStr, 0);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            callbackContext.success("{\"result\": \"false\",\"msg\": \"保存失败\"}");
            return;
        }
        // If the bytes do not form an image, decoding yields null and the method returns without
        // calling back to JS.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decoder, 0, decoder.length);
        if (bitmap == null) return;
        // 保存图片到相册
        MediaStore.Images.Media.insertImage(AppContextUtils.getApp().getContentResolver(), bitmap, null, null);
        // 最后通知图库更新
        AppContextUtils.getApp().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        // Success is reported without checking what insertImage returned.
        callbackContext.success("{\"result\": \"true\",\"msg\": \"保存成功\"}");
    }

}
