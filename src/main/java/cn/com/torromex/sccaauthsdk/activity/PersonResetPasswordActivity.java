/*
 * Resets a person's password through an SMS code, where a captcha has to pass before the code is
 * sent. onCreate reads an optional "phoneNumber" extra, and initViews uses it to prefill and lock
 * the phone field. The code link checks the phone format and then shows the captcha. The captcha
 * result arrives in onCaptchaVerifyResult, which sends the SMS and keeps the returned uuid.
 * resetPwd will not call the server while uuid is empty. On status "0x0000" it returns
 * CHANGE_PASSWORD_SUCCESS to the caller and finishes.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonResetPasswordActivity extends BaseActivity implements View.OnClickListener {


    private EditText phoneNumber;
    private EditText smsCode;
    private EditText password;
    private EditText passwordConfirm;

    private TextView getResetPassSmsCode;
    private Button resetBtn;

    /**
     * Stays empty until an SMS send succeeds, so resetPwd treats empty as "no code has been sent
     * yet".
     */
    private String uuid = "";
    /**
     * Comes from the intent extra and is null when no extra was passed, which TextUtils.isEmpty
     * also treats as empty.
     */
    private String _phoneNumberText = "";

    private void initViews() {
        getResetPassSmsCode = findViewById(R.id.getResetPassSmsCode);
        getResetPassSmsCode.setOnClickListener(this);

        phoneNumber = (EditText) this.findViewById(R.id.phoneNumber);
        // The field is locked only when a caller supplied the number; otherwise the user types it.
        if (!TextUtils.isEmpty(_phoneNumberText)) {
            phoneNumber.setText(_phoneNumberText);
            phoneNumber.setEnabled(false);
        }
        smsCode = (EditText) this.findViewById(R.id.smsCode);
        password = (EditText) this.findViewById(R.id.password);
        passwordConfirm = (EditText) this.findViewById(R.id.passwordConfirm);

        resetBtn = (Button) this.findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener(this);
    }


    private void resetPwd() {
        // This local shadows the field and reads what the widget shows now, which is the prefilled
        // number when the field is locked.
        String _phoneNumberText = phoneNumber.getText().toString();
        String _smsCodeText = smsCode.getText().toString();
        String _passwordText = password.getText().toString();
        String _passwordConfirmText = passwordConfirm.getText().toString();
        // The checks run from cheapest to most dependent (phone format, password match, required
        // fields, then a sent code), and the first one that fails shows its toast and stops.
        if (!SccaAuthSdkUtils.isPhone11Num(_phoneNumberText)) {
            SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
            return;
        }
        if (!_passwordText.equals(_passwordConfirmText)) {
            SccaAuthSdkUtils.toast(this.getResources().getString(R.string.register_pwd_neq_tips), this);
            return;
        }

        // passwordConfirm is left out of this check because the equality test above already ties
        // it to password.
        boolean checkData = SccaAuthSdkUtils.checkEditTextEmpty(this, phoneNumber, smsCode, password);
        if (!checkData) {
            return;
        }

        // The uuid is set only in the SMS success callback, so a code typed without a successful
        // send is refused here.
        if (TextUtils.isEmpty(uuid)) {
            SccaAuthSdkUtils.toast(this.getResources().getString(R.string.send_sms_validate), this);
            return;
        }
        progressView.show();
        SccaAuthApi.personResetPasswordNet(this, _phoneNumberText, uuid, _smsCodeText, _passwordText, "false", new HttpCallBack() {
            @Override
            public void fail(String errorMessage) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errorMessage, PersonResetPasswordActivity.this);
            }

            @Override
            public void success(JSONObject obj) {
                progressView.dismiss();
                try {
                    // getString throws JSONException when "status" is missing; the catch below
                    // reports that as a failed reset.
                    if (obj.getString("status").equals("0x0000"))
                    {
                        SccaAuthSdkUtils.toast("修改重置成功", PersonResetPasswordActivity.this);
                        // This result code equals the request code ResetPasswordTypeSelectActivity
                        // starts this screen with, so that screen also finishes on return.
                        PersonResetPasswordActivity.this.setResult(ResetPasswordTypeSelectActivity.CHANGE_PASSWORD_SUCCESS);
                        PersonResetPasswordActivity.this.finish();
                    } else {
                        SccaAuthSdkUtils.toast("修改重置失败", PersonResetPasswordActivity.this);
                    }
                } catch (JSONException e) {
                    LogUtils.warn("数据转换失败", e);
                    SccaAuthSdkUtils.toast("修改重置失败", PersonResetPasswordActivity.this);
                }


            }
        });
    }

    private void sendLoginSMS() {
        if (!SccaAuthSdkUtils.isPhone11Num(phoneNumber.getText().toString())) {
            SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
            return;
        }
        // The phone is checked before the captcha so that an invalid number never reaches the
        // captcha or the SMS send.
        super.showCaptcha();
    }

    @Override
    protected void onCaptchaVerifyResult(String res) {
        progressView.show();
        // The number is read from the field when the captcha result arrives, so an edit made
        // between the click and the result is what gets sent.
        SccaAuthSdkUtils.sendSmsCode(phoneNumber.getText().toString(),
                getResetPassSmsCode, PersonResetPasswordActivity.this, "getResetPassSmsCode", new SmsCallBack() {
                    @Override
                    public void fail(String errorMessage) {
                        // On failure uuid keeps its previous value, so a code from an earlier
                        // successful send can still be submitted.
                        progressView.dismiss();
                    }

                    @Override
                    public void success(JSONObject jsonObject) {
                        progressView.dismiss();
                        JSONObject dataObj = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                        // Each successful send overwrites uuid, so only the latest code's uuid
                        // goes with the reset.
                        uuid = SccaAuthSdkUtils.getJsonString("uuid", dataObj);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.getResetPassSmsCode) {
            sendLoginSMS();
        } else if (view.getId() == R.id.resetBtn) {
            resetPwd();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_person_resetpass);
        super.setTitleText(R.string.reset_password_title);
        // This must run before initViews, which decides from this value whether to prefill and
        // lock the phone field.
        _phoneNumberText = getIntent().getStringExtra("phoneNumber");
        LogUtils.debug("重置密码打开手机号：" + _phoneNumberText);
        initViews();
    }
}
