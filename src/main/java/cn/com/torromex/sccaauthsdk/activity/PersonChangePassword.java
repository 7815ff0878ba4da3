/*
 * Sets a new personal password without any SMS step. Both entries must be filled and equal; the
 * password is then sent for the cached login user's phone number, and the page closes with
 * RESULT_OK.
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
 * 手机号验证后修改个人密码
 */
public class PersonChangePassword extends SccaFormActivity {
    private EditText password, confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.change_password_title);
        password = field(getString(R.string.password_hint), null);
        confirm = field("请再次输入新密码", null);
    }

    @Override
    protected void submit() {
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, password, confirm)) {
            return;
        }
        // Both values are trimmed before comparison, so entries that differ only in outer spaces
        // count as equal.
        if (!text(password).equals(text(confirm))) {
            SccaAuthSdkUtils.toast(getString(R.string.register_pwd_neq_tips), this);
            return;
        }
        // The phone comes from the cached login user rather than from the form, so this page
        // expects a stored login.
        LoginUserInfo user = CacheUtils.getLoginUserInfo(this);
        SccaAuthApi.changePersonPassword(this, user.getPhoneNumber(), text(password), then(r -> done(RESULT_OK)));
    }
}
