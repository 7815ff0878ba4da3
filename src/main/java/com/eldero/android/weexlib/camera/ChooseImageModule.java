/*
 * Weex module that lets JS take photos, pick album images, record or pick videos, and save images.
 * Each entry point stores its callback and options in fields, requests runtime permissions through
 * RxPermissions, and starts an activity with a request code. onActivityResult dispatches on that
 * code: images are either returned as Base64 JPEG strings or compressed into filelist and uploaded
 * through ImageSaver, and videos are resolved to a file and uploaded. A later call overwrites the
 * shared fields, so results go to the most recent callback. Permission subscriptions are disposed
 * when the activity is destroyed.
 */
package com.eldero.android.weexlib.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.eldero.android.complat.api.ApiConfig;
import com.eldero.android.complat.utils.BitmapDecoder;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.ImageIntents;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.choose_image.MultiImageSelectorActivity;
import com.eldero.android.complat.widget.choose_image.utils.TempFileFactory;
import com.eldero.android.complat.widget.utils.FileNames;
import com.eldero.android.complat.widget.dialog.ListDialogs;
import com.eldero.android.complat.widget.edit_image.IMGEditActivity;
import com.eldero.android.weexlib.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.weex.bridge.result.ResultJson;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseImageModule extends WXModule {

    /**
     * Callback of the latest takePhotos, choosePhotosFromLibrary, takeVideos or chooseLocalVideo
     * call; results, cancels and permission refusals for those requests are all reported through
     * it.
     */
    private JSCallback mCallback;
    /**
     * Result format chosen by JS: "0" returns images as Base64 JPEG strings, and any other value,
     * including null, compresses and uploads them.
     */
    private String resType;
    /**
     * File shared between steps: the camera's output target, the editor's save path and copy of an
     * album pick, or the file resolved from a video Uri before upload.
     */
    private File mTmpFile;
    /**
     * Threshold in kilobytes; a JPEG at quality 40 that is larger is re-encoded once at quality
     * 30, and the result is not checked again.
     */
    private Double filesize = 500d; //压缩后图片大小500kb以下
    /**
     * Compressed files waiting for uploadImg; file-mode branches create a new list before
     * compressing, and compressImage appends to it.
     */
    private ArrayList<File> filelist;
    // 是否需要图片编辑功能
    private boolean isEditImage = false;

    // 是否需要视频编辑功能
    private boolean isEditVideo = false;

    /**
     * Kept so onActivityDestroy can dispose them; tvDisposable is shared by takeVideos,
     * chooseLocalVideo and saveImage, so only the latest of those is held.
     */
    private Disposable tpDisposable;
    private Disposable caDisposable;
    private Disposable tvDisposable;

    /**
     * 质量压缩
     */
    private void compressImage(File file, String filePath) throws FileNotFoundException {
        // Decodes with the bounds 480 and 800 passed to BitmapDecoder.decodeSampled, and the JPEG
        // is encoded from that bitmap rather than from the original bytes.
        Bitmap bitmap = BitmapDecoder.decodeSampled(filePath, 480, 800);
        // Opening the stream truncates the target, which works even when file is the source
        // itself, as for camera and editor results, because the bitmap is already in memory.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fos);
        } finally {
            closeQuietly(fos);
        }
        // Example: a 620 KB result exceeds 500, so the file is opened again, truncated, and
        // rewritten at quality 30 from the same in-memory bitmap.
        if (FileUtils.getFileSize(file) / 1024 > filesize) {
            fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            } finally {
                closeQuietly(fos);
            }
        }
        // The file is appended at whichever quality was used, so callers must have created
        // filelist first.
        filelist.add(file);
    }

    /**
     * Close errors are printed and swallowed, so compressImage continues to its size check.
     */
    private static void closeQuietly(FileOutputStream fos) {
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 质量压缩
     */
    private String encodeImage(String filePath) {
        // Same decode as compressImage, but the encoded bytes stay in memory and nothing is
        // written to disk.
        Bitmap bitmap = BitmapDecoder.decodeSampled(filePath, 480, 800);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        // stream.size() is an int, so the division truncates: 512,500 bytes gives 500, which is
        // not above 500, so quality 40 is kept, while 513,024 bytes gives 501 and triggers the
        // second pass.
        if (stream.size() / 1024 > filesize) {
            // reset discards the quality-40 bytes so the second encode does not append to them.
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
        }
        // Base64.DEFAULT breaks the output into lines, and JS receives the string with those line
        // breaks.
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 调用相机
     */
    private void intentCamera(Activity context) {
        try {
            // An IOException only prints its stack trace; the existence check below then decides
            // whether the camera starts.
            mTmpFile = TempFileFactory.createTempFile(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // When the check fails, the camera is not launched and mCallback is not invoked; the user
        // only sees the error message.
        if (mTmpFile == null || !mTmpFile.exists()) {
            ToastUtils.showToast(R.string.mis_error_image_not_exist);
            Toast.makeText(context, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
        } else {
            // The photo comes back in onActivityResult under REQUEST_CODE_WEEX_CAMERA, which reads
            // it from mTmpFile.
            context.startActivityForResult(ImageIntents.cameraIntent(this.mTmpFile), ApiConfig.REQUEST_CODE_WEEX_CAMERA);
        }
    }

    /**
     * 调用手机相册
     */
    private void intentSelectImg(Activity contenx) {
        Intent intent = new Intent(contenx, MultiImageSelectorActivity.class);
        // Editing works on one image, so the selector allows a single pick when isEditImage is set
        // and up to six otherwise.
        if (isEditImage) {
            // 最大可选择图片数量
            intent.putExtra("max_select_count", 1);
        } else {
            // 最大可选择图片数量
            intent.putExtra("max_select_count", 6);
        }
        // Selected paths come back in the "select_result" extra, which the album branch of
        // onActivityResult reads.
        contenx.startActivityForResult(intent, ApiConfig.REQUEST_CODE_WEEX_ALBUM);
    }

    private void intentVideo(Activity context) {
        // The recording's Uri is read from the result Intent's data in onActivityResult.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);  //设置视频质量高低
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1048576011);//限制视频大小
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);//限制视频时常
        // The recorded video is uploaded through uploadVideo.
        context.startActivityForResult(intent, ApiConfig.REQUEST_CODE_WEEX_RECORD_VIDEO);
    }

    private void intentLocalVideo(Activity context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        // The picked video is uploaded through uploadVideo too.
        context.startActivityForResult(Intent.createChooser(intent, null), ApiConfig.REQUEST_CODE_WEEX_LOCAL_VIDEO);
    }

    /**
     * 图片保存
     *
     * @param data        图片信息
     * @param type        资源类型
     * @param ImageSaveCallback JS回调
     */
    private void savePic(String data, int type, JSCallback ImageSaveCallback) {
        // A new saver per call; type 0 passes data to saveBase64 and any other value passes it to
        // saveFile, and both report through the same listener.
        ImageSaver mImageSaver = new ImageSaver();
        ImageSaver.ImageCallback mImageSaverListener = new ImageSaver.ImageCallback() {
            @Override
            public void onSuccess(Object data, String type) {
                // A null callback is allowed, and the result is then dropped.
                if (ImageSaveCallback != null) {
                    ImageSaveCallback.invoke(ResultJson.success(data, type));
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (ImageSaveCallback != null) {
                    ImageSaveCallback.invoke(ResultJson.error(errorMessage));
                }
            }
        };
        if (type == 0) {
            mImageSaver.saveBase64(data, mImageSaverListener);
        } else {
            mImageSaver.saveFile(data, mImageSaverListener);
        }
    }

    /**
     * Wraps data in the success envelope used by every branch that returns Base64 images.
     */
    private void success(Object data, String type, JSCallback ImageSaveCallback) {
        if (ImageSaveCallback != null) {
            ImageSaveCallback.invoke(ResultJson.success(data, type));
        }
    }

    private void uploadImg() {
        ImageSaver mImageSaver = new ImageSaver();
        // Uploads every file compressed into filelist as one batch, and reports the outcome to
        // mCallback, the callback of the latest request.
        mImageSaver.uploadImages(mWXSDKInstance.getContext(), filelist, new ImageSaver.ImageCallback() {
            @Override
            public void onSuccess(Object data, String type) {
                if (mCallback != null) {
                    mCallback.invoke(ResultJson.success(data, type));
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (mCallback != null) {
                    mCallback.invoke(ResultJson.error(errorMessage));
                }
            }
        });
    }

    private void uploadVideo() {
        ImageSaver mImageSaver = new ImageSaver();
        // Uploads the single file in mTmpFile, which the video branches set from the returned Uri
        // just before this call.
        mImageSaver.uploadFile(mWXSDKInstance.getContext(), mTmpFile, new ImageSaver.ImageCallback() {
            @Override
            public void onSuccess(Object data, String type) {
                if (mCallback != null) {
                    mCallback.invoke(ResultJson.success(data, type));
                }
            }

            @Override
            public void onFail(String errorMessage) {
                if (mCallback != null) {
                    mCallback.invoke(ResultJson.error(errorMessage));
                }
            }
        });
    }

    /**
     * 选择图片/视频 弹窗
     *
     * @param type     0 base64 1 fileUrl
     * @param function js回调
     */
    @JSMethod
    public void chooseAll(String type, JSCallback function, String params) {
        // Option indexes map to takeVideos (0), takePhotos (1) and choosePhotosFromLibrary (2);
        // type is not passed to takeVideos because the video branches only upload.
        ListDialogs.ListDialogBuilder dialog = new ListDialogs.ListDialogBuilder(mWXSDKInstance.getContext());
        dialog.items(new String[]{"拍摄", "拍照", "从相册中获取"});
        dialog.onItemClick((item, which) -> {
            switch (which) {
                case 0:
                    takeVideos(function, params);
                    break;
                case 1:
                    takePhotos(type, function, params);
                    break;
                case 2:
                    choosePhotosFromLibrary(type, function, params);
                    break;
            }
        });
        dialog.create().show();
    }


    /** 拍照 */
    @JSMethod
    public void takePhotos(String type, JSCallback function, String params) {
        // Set before the permission request so that onActivityResult, which runs later, can read
        // the format and callback.
        resType = type;
        mCallback = function;
        try {
            // params must be a JSON object string; if parsing fails, isEditImage keeps its value
            // from an earlier call.
            JSONObject obj = new JSONObject(params);
            // optBoolean yields false when isEdit is missing.
            isEditImage = obj.optBoolean("isEdit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Activity mActivity = (Activity) mWXSDKInstance.getContext();
        // Both permissions are requested together, and granted is true only when all of them are
        // granted.
        tpDisposable = new RxPermissions(mActivity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        intentCamera(mActivity);
                    } else {
                        // A refusal is shown to the user and also reported to JS as an error
                        // result.
                        ToastUtils.showToast("您已拒绝权限，无法使用拍照组件");
                        if (mCallback != null) {
                            mCallback.invoke(ResultJson.error("您已拒绝权限，无法使用拍照组件"));
                        }
                    }
                });
    }

    /** 从相册中选取 */
    @JSMethod
    public void choosePhotosFromLibrary(String type, JSCallback function, String params) {
        resType = type;
        mCallback = function;
        try {
            JSONObject obj = new JSONObject(params);
            isEditImage = obj.optBoolean("isEdit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Activity mActivity = (Activity) mWXSDKInstance.getContext();
        // Only storage is requested, because this path reads existing pictures and does not use
        // the camera.
        caDisposable = new RxPermissions(mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        intentSelectImg(mActivity);
                    } else {
                        ToastUtils.showToast("您已拒绝权限，无法使用选择相册组件");
                        if (mCallback != null) {
                            mCallback.invoke(ResultJson.error("您已拒绝权限，无法使用选择相册组件"));
                        }
                    }
                });
    }

    /** 选择图片 */
    @JSMethod
    public void choosePhotos(String type, JSCallback function, String params) {
        // Same dialog as chooseAll without the video option: index 0 takes a photo and index 1
        // opens the album.
        ListDialogs.ListDialogBuilder dialog = new ListDialogs.ListDialogBuilder(mWXSDKInstance.getContext());
        dialog.items(new String[]{"拍照", "从相册中获取"});
        dialog.onItemClick((item, which) -> {
            switch (which) {
                case 0:
                    takePhotos(type, function, params);
                    break;
                case 1:
                    choosePhotosFromLibrary(type, function, params);
                    break;
            }
        });
        dialog.create().show();
    }

    /** 拍摄 */
    @JSMethod
    public void takeVideos(JSCallback function, String params) {
        // resType and isEditImage are left untouched, because video results are uploaded and not
        // encoded.
        mCallback = function;
        try {
            // The parsed object is discarded, so params has no effect here, and a parse error is
            // only printed.
            new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Activity mActivity = (Activity) mWXSDKInstance.getContext();
        tvDisposable = new RxPermissions(mActivity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        intentVideo(mActivity);
                    } else {
                        ToastUtils.showToast("您已拒绝权限，无法使用拍摄组件");
                        if (mCallback != null) {
                            mCallback.invoke(ResultJson.error("您已拒绝权限，无法使用拍摄组件"));
                        }
                    }
                });
    }

    /** 视频选择器 */
    @JSMethod
    public void chooseVideos(JSCallback function, String params) {
        // Index 0 records a new video and index 1 picks an existing one; both lead to uploadVideo
        // once a video Uri comes back.
        ListDialogs.ListDialogBuilder dialog = new ListDialogs.ListDialogBuilder(mWXSDKInstance.getContext());
        dialog.items(new String[]{"拍视频", "选取视频"});
        dialog.onItemClick((item, which) -> {
            switch (which) {
                case 0:
                    takeVideos(function, params);
                    break;
                case 1:
                    chooseLocalVideo(function);
                    break;
            }
        });
        dialog.create().show();
    }

    /** 本地视频目录 */
    @JSMethod
    public void chooseLocalVideo(JSCallback function) {
        // Takes no params, so the earlier resType and isEditImage stay as they are; the video
        // branches do not read them.
        mCallback = function;
        Activity mActivity = (Activity) mWXSDKInstance.getContext();
        tvDisposable = new RxPermissions(mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        intentLocalVideo(mActivity);
                    } else {
                        ToastUtils.showToast("您已拒绝权限，无法使用拍摄组件");
                        if (mCallback != null) {
                            mCallback.invoke(ResultJson.error("您已拒绝权限，无法使用拍摄组件"));
                        }
                    }
                });
    }

    /**
     * 图片保存
     *
     * @param ImgSaveJson          图片信息
     * @param ImageSaveCallback JS回调
     */
    @JSMethod
    public void saveImage(String ImgSaveJson, JSCallback ImageSaveCallback) throws JSONException {
        // Unlike the other entry points, malformed JSON is thrown to the caller instead of being
        // printed.
        JSONObject json = new JSONObject(ImgSaveJson);
        String data = json.optString("data");
        // optInt gives 0 when type is missing or not numeric, which selects the Base64 path in
        // savePic.
        int type = json.optInt("type");
        Activity mActivity = (Activity) mWXSDKInstance.getContext();
        tvDisposable = new RxPermissions(mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        savePic(data, type, ImageSaveCallback);
                    } else {
                        // On refusal only a toast is shown, and ImageSaveCallback is not invoked.
                        ToastUtils.showToast("您已拒绝授权，将无法正常使用此功能！");
                    }
                });
    }

    /**
     * 生命周期管理.
     */
    @Override
    public void onActivityDestroy() {
        // Disposing stops pending permission results from launching activities or invoking
        // callbacks after the activity is gone.
        super.onActivityDestroy();
        if (tpDisposable != null) {
            tpDisposable.dispose();
        }
        if (caDisposable != null) {
            caDisposable.dispose();
        }
        if (tvDisposable != null) {
            tvDisposable.dispose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor's result has its own branch whatever the resultCode: mTmpFile holds the
        // edited picture, or the unedited copy when the editor is left. Every other non-OK result
        // reports "已取消" to the JS callback.
        if (resultCode == Activity.RESULT_OK && requestCode != ApiConfig.REQUEST_CODE_WEEX_EDIT_IMAGE) {
            if (requestCode == ApiConfig.REQUEST_CODE_WEEX_ALBUM) {
                // Local list of picked paths that shadows the filelist field; the assignment
                // written as this.filelist below targets the field.
                ArrayList<String> filelist = data.getStringArrayListExtra("select_result");
                if (isEditImage) {
                    Activity mActivity = (Activity) mWXSDKInstance.getContext();
                    Intent intent = new Intent(mActivity, IMGEditActivity.class);
                    // The editor saves into mTmpFile, a copy of the picked picture, so the
                    // editor's result branch later reads the edited image from that same file.
                    try {
                        mTmpFile = TempFileFactory.createTempFile(mActivity);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (mCallback != null) {
                            mCallback.invoke(ResultJson.error("图片处理失败"));
                        }
                        return;
                    }
                    // Only the first path is used, which matches the selector limit of one pick
                    // when isEditImage is set.
                    FileUtils.copyFile(filelist.get(0), mTmpFile.getAbsolutePath());
                    intent.putExtra("IMAGE_URI", Uri.parse("file://" + filelist.get(0)));
                    intent.putExtra("IMAGE_SAVE_PATH", mTmpFile);
                    mActivity.startActivityForResult(intent, ApiConfig.REQUEST_CODE_WEEX_EDIT_IMAGE);
                } else {
                    try {
                        // Base64 mode encodes each pick straight from its original file, so no
                        // copies are made.
                        if ("0".equals(resType)) {
                            List<String> list = new ArrayList<>();
                            for (String src : filelist) {
                                String base64Code = encodeImage(src);
                                list.add(base64Code);
                            }
                            Map<String, Object> map = new HashMap<>();
                            // Result shape: picPath holds a list of Base64 strings, videoPath is
                            // empty, and the type label is "base64".
                            map.put("picPath", list);
                            map.put("videoPath", "");
                            success(map, "base64", mCallback);
                        } else {
                            // File mode writes a compressed copy of each pick under JSSDK_SAVEPATH
                            // and collects the copies in the field list for a single upload.
                            this.filelist = new ArrayList<>();
                            for (String strFile : filelist) {
                                File file = new File(strFile);
                                // The name is FileNames.generate() plus the text after the last
                                // dot, so "IMG_1.png" gives "png"; a name with no dot gives index
                                // 0 and keeps the whole name as the extension.
                                String imagePath = ApiConfig.JSSDK_SAVEPATH + FileNames.generate() + "." + file.getName().substring(file.getName().lastIndexOf(".") + 1);
                                // A failed copy skips that image, so the upload can hold fewer
                                // files than were picked.
                                boolean successCopy = FileUtils.copyFile(file.getAbsolutePath(), imagePath);
                                if (successCopy) {
                                    // The copy's path is only the write target: the bitmap is
                                    // decoded from the original strFile and then overwrites the
                                    // copy.
                                    compressImage(new File(imagePath), strFile);
                                }
                            }
                            // Runs even when every copy failed, and then uploads an empty list.
                            uploadImg();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mCallback != null) {
                            mCallback.invoke(ResultJson.error("图片处理失败"));
                        }
                    }
                }
            } else if (requestCode == ApiConfig.REQUEST_CODE_WEEX_CAMERA) {
                // With editing on, the editor receives mTmpFile as both its input Uri and its save
                // path.
                if (isEditImage) {
                    Activity mActivity = (Activity) mWXSDKInstance.getContext();
                    Intent intent = new Intent(mActivity, IMGEditActivity.class);
                    intent.putExtra("IMAGE_URI", Uri.parse("file://" + mTmpFile.getPath()));
                    intent.putExtra("IMAGE_SAVE_PATH", mTmpFile);
                    mActivity.startActivityForResult(intent, ApiConfig.REQUEST_CODE_WEEX_EDIT_IMAGE);
                } else {
                    try {
                        if ("0".equals(resType)) {
                            List<String> list = new ArrayList<>();
                            String base64Code = encodeImage(mTmpFile.getAbsolutePath());
                            list.add(base64Code);
                            Map<String, Object> map = new HashMap<>();
                            map.put("picPath", list);
                            map.put("videoPath", "");
                            success(map, "base64", mCallback);
                        } else {
                            filelist = new ArrayList<>();
                            // Source and target are the same file: the bitmap is decoded first,
                            // then the photo is overwritten with its compressed version.
                            compressImage(mTmpFile, mTmpFile.getAbsolutePath());
                            uploadImg();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mCallback != null) {
                            mCallback.invoke(ResultJson.error("图片处理失败"));
                        }
                    }
                }
            } else if (requestCode == ApiConfig.REQUEST_CODE_WEEX_RECORD_VIDEO) {
               // The capture result's data Uri is turned into a file for upload; a null Uri ends
               // the request without any callback.
               Uri videoUri = data.getData();
                if (videoUri != null){
                    mTmpFile = FileUtils.getFileFromUri((Activity) mWXSDKInstance.getContext(), videoUri);
                    uploadVideo();
                }
            } else if (requestCode == ApiConfig.CODE_TIMEOUT) {
                // nothing to do for this request
            } else if (requestCode == ApiConfig.REQUEST_CODE_WEEX_LOCAL_VIDEO) {
                // Handled like a recording: the picked Uri is resolved to a file and uploaded, and
                // a null Uri ends the request silently.
                Uri videoUri = data.getData();
                if (videoUri != null){
                    mTmpFile = FileUtils.getFileFromUri((Activity) mWXSDKInstance.getContext(), videoUri);
                    uploadVideo();
                }
            }
        } else if (requestCode == ApiConfig.REQUEST_CODE_WEEX_EDIT_IMAGE) {
            // Makes the same encode-or-upload choice as the camera branch, applied to the file the
            // editor was given as its save path.
            try {
                if ("0".equals(resType)) {
                    List<String> list = new ArrayList<>();
                    String base64Code = encodeImage(mTmpFile.getAbsolutePath());
                    list.add(base64Code);
                    Map<String, Object> map = new HashMap<>();
                    map.put("picPath", list);
                    map.put("videoPath", "");
                    success(map, "base64", mCallback);
                } else {
                    filelist = new ArrayList<>();
                    compressImage(mTmpFile, mTmpFile.getAbsolutePath());
                    uploadImg();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mCallback != null) {
                    mCallback.invoke(ResultJson.error("图片处理失败"));
                }
            }
        } else {
            // Covers every non-OK result other than the editor's, including a cancelled camera,
            // album or video request.
            if (mCallback != null) {
                mCallback.invoke(ResultJson.error("已取消"));
            }
        }
    }
}
