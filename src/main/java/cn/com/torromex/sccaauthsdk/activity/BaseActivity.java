/*
 * Base for the SDK screens, built on the liveness-check base activity. onCreate registers the
 * activity with ActivityManager and prepares a progress view the user cannot cancel; onDestroy
 * unregisters it and dismisses that view if it is showing. setContentView nests each subclass
 * layout inside a shared frame with a back button and a title, so setTitleText has an effect only
 * after setContentView. Subclasses override permissionCallBack, onCaptchaVerifyResult and the
 * liveness result hook, which here only log, to receive permission, captcha and liveness results.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.ocr.SenseTimeLiveCheckBaseActivity;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeCheckCallBackListener;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.verification.widget.BlockPuzzleDialog;
import com.aries.ui.widget.progress.UIProgressView;
import com.galsafen.facemanager.SearchLoggerListener;

import org.json.JSONObject;

/**
 * SDK 页面基类：标题栏（返回、标题）、加载框、滑块验证码、授权回调和出入境活体检测
 */
public class BaseActivity extends SenseTimeLiveCheckBaseActivity {
    /**
     * Refers to this same activity, so anonymous callbacks and subclasses can use it as a context.
     */
    protected Activity mContext;
    protected UIProgressView progressView;
    protected TextView titleText;
    /** 活体检测所用的证件类型和国籍 */
    protected String idCardTypeText = "";
    protected String nationText = "";
    /**
     * Created on the first showCaptcha call and reused after that.
     */
    protected BlockPuzzleDialog blockPuzzleDialog;
    /** 人脸检测日志上传 */
    protected SearchLoggerListener mFaceLoggerListener = entity -> SccaAuthApi.saveFaceSdkLog(this, "SUCCESS", entity, "sdk", new HttpCallBack() {
        // Upload outcomes are only logged; they never reach the user or the face check itself.
        @Override
        public void success(JSONObject jsonObject) {
            LogUtils.debug("人脸日志上传成功");
        }

        @Override
        public void fail(String message) {
            LogUtils.warn("人脸日志上传失败:" + message);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered with ActivityManager here; onDestroy removes it again, so the tracked set
        // follows the activity's lifetime.
        ActivityManager.getInstance().addActivity(this);
        progressView = new UIProgressView(this, 2).setMessage("加载中...");
        // The user cannot dismiss it, so every request path that shows it must dismiss it on both
        // success and failure.
        progressView.setCancelable(false);
    }

    /** 页面内容放在统一的标题栏下 */
    @Override
    public void setContentView(int layoutResID) {
        // The requested layout is not set directly. The shared base frame is set first, and the
        // subclass layout is inflated into its content container.
        super.setContentView(R.layout.scca_activity_base);
        ViewGroup content = findViewById(R.id.scca_base_content);
        getLayoutInflater().inflate(layoutResID, content, true);
        // The title view and back button are looked up only here, so titleText stays null until
        // setContentView runs.
        titleText = findViewById(R.id.scca_base_title);
        // The on-screen back button and the system back both go through backAction, so one
        // override changes both.
        findViewById(R.id.scca_base_back).setOnClickListener(v -> backAction());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The status bar colour is applied after creation has finished.
        setStatusBar();
    }

    protected void setStatusBar() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.scca_3b85f2));
    }

    public void setTitleText(int resId) {
        // The null check lets screens call this before setContentView, or without ever calling it,
        // without failing.
        if (titleText != null) {
            titleText.setText(resId);
        }
    }

    public void backAction() {
        finish();
    }

    @Override
    public void onBackPressed() {
        backAction();
    }

    /** 系统授权（REQUEST_PERMISSIONS_CODE）全部通过后回调 */
    public void permissionCallBack() {
        LogUtils.debug("权限申请通过");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes and an empty result array; Android delivers an empty array
        // when the permission request is interrupted.
        if (requestCode != SccaAuthConfig.REQUEST_PERMISSIONS_CODE || grantResults.length == 0) {
            return;
        }
        // A single denial aborts, so the hook runs only when every requested permission was
        // granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissionCallBack();
    }

    /** 发送短信前的滑块验证，通过后回调 onCaptchaVerifyResult */
    protected void showCaptcha() {
        // The dialog and its listener are built once; later calls only show it again.
        if (blockPuzzleDialog == null) {
            blockPuzzleDialog = new BlockPuzzleDialog(this);
            blockPuzzleDialog.setOnResultsListener(result -> {
                // The verify result is stored via CacheUtils, then the dialog closes, and only
                // then does the hook receive the same value.
                CacheUtils.addCaptchaVerifyCode(this, result);
                blockPuzzleDialog.dismiss();
                onCaptchaVerifyResult(result);
            });
        }
        blockPuzzleDialog.show();
    }

    protected void onCaptchaVerifyResult(String captchaVerify) {
        LogUtils.debug("滑块验证通过");
    }

    /** 以 idCardTypeText、nationText 进行活体检测，结果回调 senseTimeCallBack */
    protected void startSenseTimeLiveCheck(String name, String idCard) {
        // Reads the idCardTypeText and nationText fields, so subclasses must set them before
        // calling. Success passes the base64 image with an empty message; failure passes an empty
        // image with the message.
        startSenseTimeLiveCheck(name, idCard, idCardTypeText, nationText, new SenseTimeCheckCallBackListener() {
            @Override
            public void success(String img64) {
                senseTimeCallBack(true, img64, "");
            }

            @Override
            public void fail(String message) {
                senseTimeCallBack(false, "", message);
            }
        });
    }

    /**
     * Hook for subclasses; the default only logs whether the check succeeded.
     */
    public void senseTimeCallBack(boolean success, String imageBase64, String msg) {
        LogUtils.debug("活体检测结果:" + success);
    }

    /** 活体检测通过后提交人像，更新人脸认证等级 */
    protected void updateSenseTimeLevel(String phone, String idNo, String name, String imageBase64, String idType, HttpCallBack httpCallBack) {
        // Posts username, idNo, realName, personPhoto and idType to the face-photo endpoint. The
        // outcome goes straight to the caller's callback, and the progress view is left to the
        // caller.
        SccaAuthApi.commonRequest(RequestUrlConfig.AUTHEN_FACE_SUCCESS_PHOTO, this, SccaAuthSdkUtils.initMap("username", phone,
                "idNo", idNo, "realName", name, "personPhoto", imageBase64, "idType", idType), httpCallBack);
    }

    @Override
    protected void onDestroy() {
        // The activity is unregistered first; the progress view is then closed before
        // super.onDestroy runs.
        ActivityManager.getInstance().removeActivity(this);
        // Dismissed only while it is showing, so the dialog is closed before its window's activity
        // is destroyed.
        if (progressView.isShowing()) {
            progressView.dismiss();
        }
        super.onDestroy();
    }
}
