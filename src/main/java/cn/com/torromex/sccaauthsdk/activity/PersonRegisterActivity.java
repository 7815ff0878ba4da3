/*
 * Registers a personal account from a phone number, an SMS code and a password, tagging the
 * request with NORMAL_DATA_SOURCE. On success it passes control to registerCallBack when the host
 * has set one; otherwise it calls ActivityManager's logout and opens the profile page.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 个人注册：手机号短信验证、设置密码，注册后即登录
 */
public class PersonRegisterActivity extends SccaFormActivity {
    private EditText phone, smsCode, password, confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.person_register_text);
        phone = field(getString(R.string.username_hint), null);
        smsCode = smsField(phone);
        password = field(getString(R.string.password_hint), null);
        confirm = field("请再次输入密码", null);
    }

    @Override
    protected void submit() {
        // Stops on an empty required field, unequal passwords or a missing SMS uuid; the confirm
        // field is checked only by comparison.
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, phone, smsCode, password) || !checkPasswordAndSms(password, confirm)) {
            return;
        }
        SccaAuthApi.persionRegister(this, SccaAuthSdkUtils.initMap("username", text(phone), "uuid", uuid, "code", text(smsCode),
                "password", text(password), "dataSource", SccaAuthConfig.NORMAL_DATA_SOURCE), then(r -> {
            if (SccaAuthConfig.registerCallBack != null) {
                SccaAuthConfig.registerCallBack.success();
            } else {
                ActivityManager.getInstance().logout();
                SccaAuthSdkUtils.startActivity(this, PersonProfileActivity.class);
            }
            // finish() runs on both branches, so this page never stays open after a successful
            // registration.
            finish();
        }));
    }
}
