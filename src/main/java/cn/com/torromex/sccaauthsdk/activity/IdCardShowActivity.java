/*
 * Shows the OCR name and the ID number (formatted by idNumberD) cached during registration, and
 * starts a face check against them when the user confirms. On a face result the similarity check
 * runs first, then opType picks the path. login chains three requests: a face check returning a
 * ticket, the ticket exchanged for a uuid, then uuid and ticket used to log in. orgFaceAuth raises
 * the company's authentication level, and any other value runs personal face authentication.
 * callBack wraps each request so a failure dismisses the progress view and shows a toast, while a
 * success feeds the next step.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;

import org.json.JSONObject;

/**
 * 展示身份证识别结果，确认后人脸比对：
 * opType=login 刷脸登录，personFaceAuth 个人人脸认证，orgFaceAuth 法人人脸认证（返回 600）
 */
public class IdCardShowActivity extends BaseActivity implements SearchResultListener {
    private OcrScanResultEntity ocr;
    private String opType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_idcard_show);
        setTitleText(R.string.idcard_show_title);
        opType = getIntent().getStringExtra("opType");
        ocr = CacheUtils.getRegisterOcrCache(this);
        // Without cached OCR data there is nothing to show or compare, so the screen closes at
        // once.
        if (ocr == null) {
            SccaAuthSdkUtils.toast(getString(R.string.data_error), this);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.idCardName)).setText(ocr.getName());
        ((TextView) findViewById(R.id.idCardNumber)).setText(SccaAuthSdkUtils.idNumberD(ocr.getIdNum()));
        // The face check uses the global scanType and reports to this activity as result listener
        // and to the shared face-log listener.
        findViewById(R.id.idCardConfirm).setOnClickListener(v -> FaceCompManager.getInstance().startFaceCheck(this,
                SccaAuthConfig.scanType, ocr.getName(), ocr.getIdNum(), this, mFaceLoggerListener));
    }

    @Override
    public void searchSuccess(FaceCheckEntity entity, Activity activity) {
        // orgFaceAuth compares under the organisation display name; every other opType uses the
        // personal one.
        FaceAuthDisplayName displayName = "orgFaceAuth".equals(opType) ? FaceAuthDisplayName.ORG_AUTH : FaceAuthDisplayName.PERSON_AUTH;
        if (!SccaAuthSdkUtils.checkFaceSimilarity(entity, ocr.getIdNum(), ocr.getName(), this, displayName)) {
            SccaAuthSdkUtils.toast("人脸比对未通过，请重试", this);
            return;
        }
        // The phoneNumber extra is the username for the login requests and the phone for personal
        // face authentication.
        String phone = getIntent().getStringExtra("phoneNumber");
        progressView.show();
        if ("login".equals(opType)) {
            SccaAuthApi.faceCheck(this, SccaAuthSdkUtils.initMap("username", phone, "idNo", ocr.getIdNum(), "realName", ocr.getName(),
                    "personPhoto", entity.getImg64()), callBack(result -> {
                // The ticket read from data.ticket is passed to both of the following requests.
                String ticket = SccaAuthSdkUtils.getJsonString("ticket", SccaAuthSdkUtils.getJSONObject("data", result));
                SccaAuthApi.getFaceLogonUUID(this, phone, ticket, callBack(uuidResult -> SccaAuthApi.authenFaceLogonSdk(this, phone,
                        SccaAuthSdkUtils.getJsonString("uuid", SccaAuthSdkUtils.getJSONObject("data", uuidResult)), ticket, callBack(login -> {
                            progressView.dismiss();
                            // With a host loginCallBack, the host receives the cached login data,
                            // then the OCR cache is cleared and the screen closes.
                            if (SccaAuthConfig.loginCallBack != null) {
                                SccaAuthConfig.loginCallBack.success(CacheUtils.getLoginData(this));
                                CacheUtils.clearRegisterOcr(this);
                                finish();
                            } else {
                                ActivityManager.getInstance().logout();
                                SccaAuthSdkUtils.startActivity(this, PersonProfileActivity.class);
                            }
                        }))));
            }));
        } else if ("orgFaceAuth".equals(opType)) {
            // socialCreditCode and authLevel come from the launching intent.
            SccaAuthApi.companyChangeAuthenLevel(this, getIntent().getStringExtra("socialCreditCode"),
                    getIntent().getStringExtra("authLevel"), callBack(result -> done()));
        } else {
            SccaAuthApi.personFaceAuth(this, phone, entity.getImg64(), callBack(result -> done()));
        }
    }

    /**
     * Shared ending for the two non-login paths: clears the cached OCR data, shows a success
     * toast, sets the real-auth result code and finishes.
     */
    private void done() {
        progressView.dismiss();
        CacheUtils.clearRegisterOcr(this);
        SccaAuthSdkUtils.toast(getString(R.string.op_success), this);
        setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
        finish();
    }

    private interface Next {
        void run(JSONObject result);
    }

    /**
     * Lets each step be written as a lambda; only success reaches next, so a failure anywhere in
     * the chain stops it.
     */
    private HttpCallBack callBack(Next next) {
        return new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                next.run(jsonObject);
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(message, IdCardShowActivity.this);
            }
        };
    }

    @Override
    public void searchFail(String message, Activity activity) {
        // A failure only shows a toast and the screen stays open, so the user can press confirm
        // again.
        SccaAuthSdkUtils.toast(message, this);
    }

    @Override
    public void onGetFaceScanSecretKeyFail(String message) {
        // A failed key fetch is handled the same way: toast only.
        SccaAuthSdkUtils.toast(message, this);
    }

    @Override
    public void onCompareCancel() {
        SccaAuthSdkUtils.toast("用户取消", this);
    }
}
