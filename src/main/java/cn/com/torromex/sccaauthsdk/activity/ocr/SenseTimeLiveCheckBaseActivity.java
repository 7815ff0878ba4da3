/*
 * Base activity that runs a silent liveness check and sends the captured image, with the person's
 * identity details, for national face authentication, reporting the outcome through a listener. A
 * subclass calls startSenseTimeLiveCheck, which stores the details and listener and then either
 * opens the liveness screen or asks for three permissions. If all of them are granted, the
 * permission result opens the screen too. onActivityResult takes the liveness result, fetches the
 * image and calls the API. The listener then gets success with the image, or fail with a message.
 * The stored fields are read only in the later callbacks, so they must be set through
 * startSenseTimeLiveCheck first.
 */
package cn.com.torromex.sccaauthsdk.activity.ocr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeCheckCallBackListener;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.sensetime.liveness.silent.SilentLivenessActivity;

import org.json.JSONObject;

public class SenseTimeLiveCheckBaseActivity extends Activity {

    /**
     * Used without a null check in onActivityResult, so the check has to be started through
     * startSenseTimeLiveCheck before any liveness result arrives.
     */
    private SenseTimeCheckCallBackListener senseTimeCheckCallBackListener;
    
    private String realName, idCardNumber, idCardType, nation;

    /**
     * The request code is what lets onActivityResult tell this result apart from others.
     */
    private void _startSenseTimeLiveCheck() {
        Intent intent = new Intent(this, SilentLivenessActivity.class);
        startActivityForResult(intent, SccaAuthConfig.SENSE_TIME_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed liveness screen with a fetched image is submitted; otherwise the
        // listener gets fail.
        if (requestCode == SccaAuthConfig.SENSE_TIME_REQUEST_CODE) {
            LogUtils.debug("当前为出入境认证返回数据，进行处理");
            if (resultCode != RESULT_OK) {
                senseTimeCheckCallBackListener.fail("活体检测未完成");
                return;
            }
            // The image is taken from the SDK utility, not from the returned Intent.
            final String bestImg = SccaAuthSdkUtils.fetchNationImg();
            if (!TextUtils.isEmpty(bestImg)) {
                SccaAuthApi.nationalFaceAuth(SenseTimeLiveCheckBaseActivity.this, realName, bestImg,
                        nation, idCardNumber, idCardType,
                        new HttpCallBack() {
                            @Override
                            public void success(JSONObject jsonObject) {
                                senseTimeCheckCallBackListener.success(bestImg);
                            }

                            @Override
                            public void fail(String message) {
                                senseTimeCheckCallBackListener.fail(message);
                            }
                        });
            } else {
                senseTimeCheckCallBackListener.fail("未获取到活体检测图片");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("授权返回");
        // 权限处理结果
        boolean permissionsGranted = grantResults.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            LogUtils.debug("权限" + permissions[i] + "授权结果");
            // The loop keeps going after a denial, so each refused permission gets its own toast.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = false;
                SccaAuthSdkUtils.toast("权限" + permissions[i] + "申请失败", SenseTimeLiveCheckBaseActivity.this);
            }
        }
        if (!permissionsGranted)
            return;
        // Only the request made by startSenseTimeLiveCheck goes on to launch the liveness screen.
        if (requestCode == SccaAuthConfig.REQUEST_PERMISSIONS_CODE) {
            _startSenseTimeLiveCheck();
        }
    }
    
    protected void startSenseTimeLiveCheck(String name, String idcard, String idcardType, String nation, SenseTimeCheckCallBackListener listener) {
        realName = name;
        idCardNumber = idcard;
        this.idCardType = idcardType;
        this.nation = nation;
        senseTimeCheckCallBackListener = listener;
        
        // All three permissions must be held. If any one is missing, all three are requested
        // again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            _startSenseTimeLiveCheck();
        } else {
            LogUtils.debug("当前没有权限，需要进行授权");
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,};
            // requestPermissions exists only from API 23, so on older versions this branch neither
            // asks nor reports anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, SccaAuthConfig.REQUEST_PERMISSIONS_CODE);
            }
        }
    }

}
