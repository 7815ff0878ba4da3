/*
 * Builds the legal-person SMS password reset form and sends it once every check passes. The phone
 * field is prefilled from the "phoneNumber" extra, and the SMS field is bound to it so the code
 * goes to that number. On success the page closes with CHANGE_PASSWORD_SUCCESS.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 法人账户短信重置密码，成功返回 112
 */
public class OrgResetPasswordActivity extends SccaFormActivity {
    private EditText phone, creditCode, smsCode, password, confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.reset_password_title);
        phone = field(getString(R.string.username_hint), getIntent().getStringExtra("phoneNumber"));
        creditCode = field("请输入统一社会信用代码", null);
        smsCode = smsField(phone);
        password = field(getString(R.string.password_hint), null);
        confirm = field("请再次输入新密码", null);
    }

    @Override
    protected void submit() {
        // The confirm field is not in the empty check; checkPasswordAndSms covers it by comparing
        // it with the password, and also blocks submission until a code request has stored uuid.
        if (SccaAuthSdkUtils.checkEditTextEmpty(this, phone, creditCode, smsCode, password) && checkPasswordAndSms(password, confirm)) {
            // The "false" flag goes with a real SMS code and uuid; the face-verified reset in the
            // org package sends "true" with an empty code.
            SccaAuthApi.orgResetPasswordNet(this, text(phone), uuid, text(smsCode), text(password), text(creditCode), "false",
                    then(r -> done(ResetPasswordTypeSelectActivity.CHANGE_PASSWORD_SUCCESS)));
        }
    }
}
