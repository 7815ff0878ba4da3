/*
 * Confirms by SMS code that the cached logged-in account controls its phone, then opens
 * PersonChangePassword. initViews takes the number from the cached user info or the org info,
 * depending on the stored account type, and displays it through phoneNumberD. The get-code button
 * shows the captcha. onCaptchaVerifyResult sends the SMS to the raw number and stores the returned
 * uuid. The next button requires both uuid and a typed code before it validates them and starts
 * PersonChangePassword.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

public class PhoneValidateActivity extends BaseActivity implements View.OnClickListener {


    private Button personNextBtn;

    private TextView getSmsCode;
    private EditText smsCode;
    private TextView phoneNumber;

    /**
     * Only one of this field and orgUserInfo is loaded, chosen by account type in initViews.
     */
    private LoginUserInfo loginUserInfo = null;
    private OrgUserInfo orgUserInfo = null;

    /**
     * Empty until an SMS send succeeds; the next button uses emptiness to tell that no code was
     * sent.
     */
    private String uuid = "";

    /**
     * Sends and validation use this raw number, and the screen shows only the phoneNumberD form of
     * it.
     */
    private String phoneNumberText = "";

    private void initViews() {
        personNextBtn = findViewById(R.id.personNextBtn);
        personNextBtn.setOnClickListener(this);

        getSmsCode = findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(this);

        smsCode = (EditText) this.findViewById(R.id.smsCode);
        phoneNumber = (TextView) this.findViewById(R.id.phoneNumber);
        String accountType = CacheUtils.getAccountType(this);
        // Any account type other than USER is handled as an organization, whose username is used
        // as the phone number.
        if (accountType.equals(AccountType.USER.name())) {
            loginUserInfo = CacheUtils.getLoginUserInfo(this);
            if (loginUserInfo != null) {
                phoneNumberText = loginUserInfo.getPhoneNumber();
            }
        } else {
            orgUserInfo = CacheUtils.getOrgLoginUserInfo(this);
            if (orgUserInfo != null) {
                //加载组织信息
                phoneNumberText = orgUserInfo.getUsername();
            }
        }
        // When no cached info is found, phoneNumberText stays "" and that is what gets displayed
        // and later sent.
        phoneNumber.setText(SccaAuthSdkUtils.phoneNumberD(phoneNumberText));
    }

    @Override
    protected void onCaptchaVerifyResult(String res) {
        // BaseActivity's handling of the result runs first, before the SMS is sent.
        super.onCaptchaVerifyResult(res);
        progressView.show();
        // On failure only the spinner is dismissed, so uuid keeps any value from an earlier send.
        SccaAuthSdkUtils.sendSmsCode(phoneNumberText, getSmsCode, PhoneValidateActivity.this, "validatePerson", new SmsCallBack() {
            @Override
            public void fail(String errorMessage) {
                progressView.dismiss();
            }

            @Override
            public void success(JSONObject jsonObject) {
                JSONObject dataObj = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                uuid = SccaAuthSdkUtils.getJsonString("uuid", dataObj);
                progressView.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.getSmsCode) {
            LogUtils.debug("获取短信验证码");
            super.showCaptcha();
        } else if (view.getId() == R.id.personNextBtn) {
            LogUtils.debug("进入下一步操作,需要检查短信有没有发送");
            String _smsCodeText = smsCode.getText().toString();
            // The send check comes before the code check, so a user who never requested a code is
            // told to send one rather than to type one.
            if (TextUtils.isEmpty(uuid)) {
                LogUtils.warn("当前短信还没有发送，请检查!");
                SccaAuthSdkUtils.toast(this.getResources().getString(R.string.send_sms_validate), this);
                return;
            }
            if (TextUtils.isEmpty(_smsCodeText)) {
                SccaAuthSdkUtils.toast(this.getResources().getString(R.string.no_sms_code), this);
                return;
            }
            progressView.show();
            // The uuid from the send goes with the code. The "validatePerson" type is not sent to
            // the server, here or when sending.
            SccaAuthSdkUtils.validateSmsCode(phoneNumberText, PhoneValidateActivity.this, "validatePerson", uuid, _smsCodeText, new SmsCallBack() {
                @Override
                public void fail(String errorMessage) {
                    progressView.dismiss();
                    SccaAuthSdkUtils.toast(errorMessage, PhoneValidateActivity.this);
                }

                @Override
                public void success(JSONObject jsonObject) {
                    progressView.dismiss();
                    // This activity stays on the back stack after starting the change-password
                    // screen.
                    SccaAuthSdkUtils.startActivity(PhoneValidateActivity.this, PersonChangePassword.class);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the change-password screen immediately and requests this activity's finish; the
        // rest of this call still sets the layout, the title and the views.
        SccaAuthSdkUtils.startPersonChangePassword(this);
        this.finish();
        setContentView(R.layout.scca_activity_phone_validate);
        super.setTitleText(R.string.phone_validate);
        initViews();
    }
}
