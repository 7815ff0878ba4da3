/*
 * Checks the user's phone by SMS code and reports success to the caller through the activity
 * result. initViews loads the cached LoginUserInfo and fills the phone field with its masked form.
 * Tapping the send-code text first runs showCaptcha, and onCaptchaVerifyResult then calls
 * _sendSms, which keeps the uuid returned by the server. _doAuth needs that uuid, the code and a
 * phone number; on success it sets SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE and finishes.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

public class TelcomAuthActivity extends BaseActivity {

    private EditText smsCode;
    private EditText phone;
    private Button doAuth;
    private TextView getSmsCode;
    /**
     * Set only by a successful SMS send; while it is still empty, _doAuth refuses to proceed.
     */
    private String uuid;
    /**
     * Loaded in initViews; both the send step and the auth step read the full cached phone number
     * from it.
     */
    LoginUserInfo loginUserInfo = null;

    private void _doAuth() {
        loginUserInfo.getRealName();
        loginUserInfo.getIdNumber();
        String phoneNumber = loginUserInfo.getPhoneNumber();
        String smsCodeStr = smsCode.getText().toString();
        String phoneStr = phone.getText().toString();


        // Use the typed number unless it is the masked form of the cached one
        if (TextUtils.isEmpty(phoneNumber) || !SccaAuthSdkUtils.phoneNumberD(phoneNumber).equals(phoneStr)) {
            phoneNumber = phoneStr;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.username_hint), this);
            return;
        }
        if (TextUtils.isEmpty(smsCodeStr)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.smscode_hint), this);
            return;
        }
        // Requires the SMS step to have succeeded before the code is sent to the server for
        // checking.
        if (TextUtils.isEmpty(uuid)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
            return;
        }
        progressView.show();
        SccaAuthApi.telcomAuth(this, uuid, smsCodeStr, phoneNumber, new HttpCallBack() {
            @Override
            public void success(JSONObject j) {
                progressView.dismiss();
                // The caller recognises success by this result code, not by the standard OK
                // result.
                setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
                finish();

            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, TelcomAuthActivity.this);
            }
        });
    }

    private void _sendSms() {

        String phoneNumber = loginUserInfo.getPhoneNumber();
        String phoneStr = phone.getText().toString();

        // If the field still shows the masked cached number, the full cached number is used; any
        // edit makes the typed text the number the code is sent to.
        if (TextUtils.isEmpty(phoneNumber) || !loginUserInfo.getDisplaySensitivePhone().equals(phoneStr)) {
            phoneNumber = phoneStr;
        }
        progressView.show();
        SccaAuthSdkUtils.sendSmsCode(phoneNumber, getSmsCode, this, "", new SmsCallBack() {
            @Override
            public void success(JSONObject j) {
                progressView.dismiss();
                JSONObject data = SccaAuthSdkUtils.getJSONObject("data", j);
                // Keeps the uuid from the data object of the reply; _doAuth sends it back along
                // with the entered code.
                uuid = SccaAuthSdkUtils.getJsonString("uuid", data);

            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, TelcomAuthActivity.this);

            }
        });
    }

    private void initViews() {
        loginUserInfo = CacheUtils.getLoginUserInfo(this);
        smsCode = (EditText) findViewById(R.id.smsCode);
        phone = (EditText) findViewById(R.id.phone);
        phone.setText(loginUserInfo.getDisplaySensitivePhone());
        doAuth = (Button) findViewById(R.id.doAuth);
        doAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _doAuth();
            }
        });
        getSmsCode = (TextView) findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No code is sent here: the captcha must pass first, and its result callback then
                // triggers the send.
                showCaptcha();
            }
        });
    }

    @Override
    protected void onCaptchaVerifyResult(String captchaVerifyParam) {
        // The base class handles the captcha result before the SMS send starts.
        super.onCaptchaVerifyResult(captchaVerifyParam);
        this._sendSms();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_telcom_auth);
        super.setTitleText(R.string.telcom_title);
        initViews();
    }
}
