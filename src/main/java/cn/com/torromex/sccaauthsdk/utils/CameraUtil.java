/*
 * Starts the system camera or picker for a result, using the request codes from SccaAuthConfig, so
 * the calling activity must handle those codes in onActivityResult.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

import com.eldero.android.complat.utils.ImageIntents;

import java.io.File;

/**
 * 拍照（CAMERA_REQUEST_CODE）与相册（ALBUM_REQUEST_CODE）
 */
public class CameraUtil {

    /** 打开相机，返回照片保存路径 */
    public static String openCamera(Activity activity) {
        // The target file is created before the intent is built so the photo goes to a known
        // location. The path is returned so the caller can read the file once the camera result
        // arrives.
        File file = SccaAuthSdkUtils.createImgFile(activity);
        Intent intent = ImageIntents.getCameraIntent(file);
        activity.startActivityForResult(intent, SccaAuthConfig.CAMERA_REQUEST_CODE);
        return file.getAbsolutePath();
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, SccaAuthConfig.ALBUM_REQUEST_CODE);
    }
}
