/*
 * Binds a phone number after social security card login, in two steps. Tapping get-code checks the
 * phone with isPhone11Num, shows the slider captcha and, once it passes, sends the SMS code and
 * keeps the returned uuid. Binding needs both fields and that uuid, then submits them with the
 * cached getEsscSecurity value. On success the activity returns RESULT_OK, and either the host
 * login callback receives the cached login data or the profile screen opens.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

/**
 * 电子社保卡登录后绑定手机号：短信验证后绑定并完成登录
 */
public class CustomPhoneValidateActivity extends BaseActivity {
    private EditText phoneNumber, smsCode;
    private TextView getSmsCode;
    /**
     * Stays empty until an SMS send succeeds; bind refuses to submit while it is empty.
     */
    private String uuid = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_custom_phone_validate);
        setTitleText(R.string.phone_validate);
        phoneNumber = findViewById(R.id.phoneNumber);
        smsCode = findViewById(R.id.smsCode);
        getSmsCode = findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(v -> {
            if (SccaAuthSdkUtils.isPhone11Num(phoneNumber.getText().toString())) {
                showCaptcha();
            } else {
                SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
            }
        });
        findViewById(R.id.bindBtn).setOnClickListener(v -> bind());
    }

    @Override
    protected void onCaptchaVerifyResult(String captchaVerify) {
        // Runs only after the captcha passes. The getSmsCode view and the scene name
        // customPhoneValidate go to sendSmsCode along with the phone number.
        SccaAuthSdkUtils.sendSmsCode(phoneNumber.getText().toString(), getSmsCode, this, "customPhoneValidate", new SmsCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                // Read from data.uuid in the response and later sent with the bind request.
                uuid = SccaAuthSdkUtils.getJsonString("uuid", SccaAuthSdkUtils.getJSONObject("data", jsonObject));
            }

            // A failed send leaves uuid unchanged.
            @Override
            public void fail(String message) {
            }
        });
    }

    private void bind() {
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, phoneNumber, smsCode)) {
            return;
        }
        // An empty uuid means no code has been sent successfully yet, so the user is asked to send
        // one first.
        if (TextUtils.isEmpty(uuid)) {
            SccaAuthSdkUtils.toast(getString(R.string.send_sms_validate), this);
            return;
        }
        progressView.show();
        SccaAuthApi.doEsscBindAuthen(this, CacheUtils.getEsscSecurity(this), phoneNumber.getText().toString(),
                smsCode.getText().toString(), uuid, new HttpCallBack() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        progressView.dismiss();
                        // The result is set before the callback or navigation and before finish.
                        setResult(RESULT_OK);
                        if (SccaAuthConfig.loginCallBack != null) {
                            SccaAuthConfig.loginCallBack.success(CacheUtils.getLoginData(CustomPhoneValidateActivity.this));
                        } else {
                            // With no host callback, ActivityManager.logout runs before the
                            // profile screen starts.
                            ActivityManager.getInstance().logout();
                            SccaAuthSdkUtils.startActivity(CustomPhoneValidateActivity.this, PersonProfileActivity.class);
                        }
                        finish();
                    }

                    @Override
                    public void fail(String message) {
                        progressView.dismiss();
                        SccaAuthSdkUtils.toast(message, CustomPhoneValidateActivity.this);
                    }
                });
    }
}
